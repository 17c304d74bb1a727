/*
 * On the timer's thread it only queues message 1; the handler then fails the result on the UI
 * thread.
 */
package com.adsmogo.adapters.api;

import java.util.TimerTask;

// The Suizong request's timeout.
final class SuizongTimeoutTask extends TimerTask {
	private final SuizongAPIAdapter adapter;

	SuizongTimeoutTask(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.handler.sendEmptyMessage(1);
	}
}
