package com.adsmogo.adapters.api;

// The Suizong banner's size as the request sends it: a() the width, b() the height (320 x 48 wide banners).
final class Z {
	private final int width;

	Z(SuizongAPIAdapter adapter, int width) {
		this.width = width;
	}

	String a() {
		return String.valueOf(width);
	}

	String b() {
		return String.valueOf(width * 48 / 320);
	}
}
