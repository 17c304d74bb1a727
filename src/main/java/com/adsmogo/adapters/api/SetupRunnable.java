/*
 * Must run on the UI thread since it builds a WebView. The view is made before getUserAgent is
 * called and is kept in the static userAgentView, one for all adapters.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.webkit.WebView;

// Reads the browser's user agent for the Fractal request, on the UI thread.
final class SetupRunnable implements Runnable {
	private final FractalAdapter adapter;
	private final Activity activity;

	SetupRunnable(FractalAdapter adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void run() {
		FractalAdapter.userAgentView = new WebView(activity);
		adapter.userAgent = FractalAdapter.getUserAgent(activity);
	}
}
