/*
 * Success is reported first with the loaded view. The view beacon, at adData's f(), goes out
 * through WeiQianTouchListener.beacon, and only while ad data is held.
 */
package com.adsmogo.adapters.api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reports the WeiQian banner once its page has loaded, and sends its view beacon.
final class WeiQianWebViewClient extends WebViewClient {
	private final WeiQianAPIAdapter adapter;

	WeiQianWebViewClient(WeiQianAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adapter.deliverAd(true, view);
		if (adapter.adData != null) {
			WeiQianTouchListener.beacon(adapter, adapter.adData.f());
		}
	}
}
