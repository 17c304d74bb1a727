/*
 * Runs on the UI thread, as it builds a WebView. It needs a live activity from the layout's weak
 * reference and the adapter's adwoAd, else it fails the result. The new WebView is stored on the
 * adapter and reported as success right after loadUrl, before its page finishes; then the show
 * beacons start on their own thread.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

// Shows the Adwo ad (the page or image at its adurl) on the UI thread, reports it and sends its show
// beacons; a tap on it runs the ad's click action off the UI thread.
final class AdwoDisplayRunnable implements Runnable {
    private final AdwoApiAdapter adapter;

    AdwoDisplayRunnable(AdwoApiAdapter adapter, byte unused) {
	this.adapter = adapter;
    }

    @Override
    public void run() {
	Activity activity = (Activity) adapter.adsLayout.activityReference.get();
	if (activity == null || adapter.adwoAd == null) {
	    adapter.notifyResult(false, null);
	    return;
	}
	adapter.webView = new WebView(activity);
	adapter.webView.loadUrl(adapter.adwoAd.getAdUrl());
	adapter.webView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    adapter.adsLayout.scheduler.execute(new Runnable() {
			@Override
			public void run() {
			    AdwoApiAdapter.handleClick(adapter);
			}
		    });
		}
		// Consuming every touch stops the WebView from following links itself; only a touch's
		// release counts as a click.
		return true;
	    }
	});
	adapter.notifyResult(true, adapter.webView);
	String[] beaconUrls = adapter.adwoAd.getShowBeaconUrls();
	new AdwoBeaconThread(adapter, beaconUrls.length, beaconUrls).start();
    }
}
