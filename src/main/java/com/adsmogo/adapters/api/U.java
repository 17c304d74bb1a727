package com.adsmogo.adapters.api;

import java.util.TimerTask;

// The Suizong request's timeout.
final class U extends TimerTask {
	private final SuizongAPIAdapter adapter;

	U(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.handler.sendEmptyMessage(1);
	}
}
