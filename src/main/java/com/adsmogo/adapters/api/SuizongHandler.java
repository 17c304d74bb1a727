/*
 * Bound to the main looper, so messages sent from timer or worker threads are handled on the UI
 * thread. Any what other than 0 counts as failure.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// The Suizong adapter's UI-thread handler: message 0 shows the banner, 1 (the timeout) reports failure.
final class SuizongHandler extends Handler {
	private final SuizongAPIAdapter adapter;

	SuizongHandler(SuizongAPIAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			adapter.showBanner();
		} else {
			adapter.deliverAd(false, null);
		}
	}
}
