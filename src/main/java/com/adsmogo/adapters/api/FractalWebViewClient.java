/*
 * report is shared with CustomAdRunnable, so a banner whose page loaded and a custom ad take the
 * same path into the adapter's reportAndShow.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Once the Fractal banner's page has loaded, sends its beacon and reports it (off the UI thread); a tap on
// it reports the click to the core and opens the ad's click url.
final class FractalWebViewClient extends WebViewClient {
	private final FractalAdapter adapter;

	FractalWebViewClient(FractalAdapter adapter, byte unused) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		report(adapter);
	}

	// Sends the ad's beacon and reports it, off the UI thread (the beacon is a network call).
	static void report(final FractalAdapter adapter) {
		adapter.adsLayout.scheduler.execute(new Runnable() {
			@Override
			public void run() {
				adapter.reportAndShow();
			}
		});
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.fractalAd != null) {
			// The core hears of the click before the browser starts; without ad data nothing is
			// opened or reported.
			adapter.notifyCore();
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.fractalAd.getClickUrl())));
		}
		// True keeps the link from loading inside the banner's WebView.
		return true;
	}
}
