/*
 * The layout is held weakly, so a gone layout ends the task with no result. The fetched ad is
 * stored in CaseeSourceAdapter's static caseeAd, one slot shared by every instance. displayAd is
 * posted to the layout's handler only after that store.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

// Requests the Casee ad for the ration's app off the UI thread, then shows it on the UI thread.
final class CaseeRequestRunnable implements Runnable {
    private final Ration ration;
    private final CaseeSourceAdapter adapter;

    CaseeRequestRunnable(Ration ration, CaseeSourceAdapter adapter) {
	this.ration = ration;
	this.adapter = adapter;
    }

    @Override
    public void run() {
	AdsMogoLayout layout = (AdsMogoLayout) adapter.layoutReference.get();
	if (layout == null) {
	    return;
	}
	CaseeSourceAdapter.caseeAd = CaseeSourceAdapter.requestCaseeAd(layout, ration.e);
	layout.handler.post(new Runnable() {
	    @Override
	    public void run() {
		CaseeSourceAdapter.displayAd(adapter);
	    }
	});
    }
}
