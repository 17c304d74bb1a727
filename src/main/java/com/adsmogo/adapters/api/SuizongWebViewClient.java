/*
 * The click is sent before the browser opens, and every link loaded in the banner counts as a
 * click. Returning true keeps the link from loading there.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reports the Suizong banner once its page has loaded; a tap on a link in it reports the click and opens
// the link.
final class SuizongWebViewClient extends WebViewClient {
	private final SuizongAPIAdapter adapter;

	SuizongWebViewClient(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adapter.deliverAd(true, view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		adapter.sendClick();
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
