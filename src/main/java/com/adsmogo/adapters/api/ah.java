package com.adsmogo.adapters.api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reports the WeiQian banner once its page has loaded, and sends its view beacon.
final class ah extends WebViewClient {
	private final WeiQianAPIAdapter adapter;

	ah(WeiQianAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adapter.deliverAd(true, view);
		if (adapter.adData != null) {
			ab.beacon(adapter, adapter.adData.f());
		}
	}
}
