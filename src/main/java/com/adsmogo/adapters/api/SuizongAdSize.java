/*
 * Height keeps the 320:48 ratio with integer division: a width of 480 gives 480 * 48 / 320 = 72,
 * and 300 gives 45.
 */
package com.adsmogo.adapters.api;

// The Suizong banner's size as the request sends it: width() and height() (320 x 48 wide banners).
final class SuizongAdSize {
	private final int width;

	SuizongAdSize(SuizongAPIAdapter adapter, int width) {
		this.width = width;
	}

	String width() {
		return String.valueOf(width);
	}

	String height() {
		return String.valueOf(width * 48 / 320);
	}
}
