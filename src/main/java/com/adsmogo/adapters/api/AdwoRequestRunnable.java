/*
 * Calls the adapter's static requestAd with the ration's e as the placement; this class only
 * carries both to the thread that runs it.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.model.obj.Ration;

// Runs the Adwo request for the ration's placement off the UI thread.
final class AdwoRequestRunnable implements Runnable {
    private final AdwoApiAdapter adapter;
    private final Ration ration;

    AdwoRequestRunnable(AdwoApiAdapter adapter, Ration ration) {
	this.adapter = adapter;
	this.ration = ration;
    }

    @Override
    public void run() {
	AdwoApiAdapter.requestAd(adapter, ration.e);
    }
}
