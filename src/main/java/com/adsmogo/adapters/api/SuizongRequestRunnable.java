/*
 * Calls requestAd with the adapter's own adLayout and the ration's e on the thread that runs it.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.model.obj.Ration;

// Runs the Suizong request for the ration's app key off the UI thread.
final class SuizongRequestRunnable implements Runnable {
	private final SuizongAPIAdapter adapter;
	private final Ration ration;

	// outer: the adapter that held this class when it was an inner class.
	SuizongRequestRunnable(SuizongAPIAdapter outer, SuizongAPIAdapter adapter, Ration ration) {
		// Only the second adapter is kept; outer is not stored.
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		adapter.requestAd(adapter.adLayout, ration.e);
	}
}
