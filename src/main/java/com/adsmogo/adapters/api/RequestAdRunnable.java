/*
 * Passes the ration's e to the adapter's requestAd on whatever thread runs it; nothing is returned
 * or caught here.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.model.obj.Ration;

// Runs the Fractal request for the ration's placement off the UI thread.
final class RequestAdRunnable implements Runnable {
	private final FractalAdapter adapter;
	private final Ration ration;

	RequestAdRunnable(FractalAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		adapter.requestAd(ration.e);
	}
}
