/*
 * Calls FractalWebViewClient.report, which hands the work to the layout's scheduler, so this may
 * run on any thread.
 */
package com.adsmogo.adapters.api;

// A custom Fractal ad (the layout's ad type 128) is drawn by the app from the ad's data, so there is no page
// to load: its beacon is sent and success reported at once.
final class CustomAdRunnable implements Runnable {
	private final FractalAdapter adapter;

	CustomAdRunnable(FractalAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		FractalWebViewClient.report(adapter);
	}
}
