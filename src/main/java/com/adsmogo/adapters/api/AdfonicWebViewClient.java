/*
 * Both callbacks come on the WebView's UI thread. onPageFinished hands the loaded view itself over
 * as the success result, so the adapter shows that same WebView.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reports the Adfonic banner once its page has loaded; a link in it opens its page.
final class AdfonicWebViewClient extends WebViewClient {
    private final AdfonicAdapter adapter;

    AdfonicWebViewClient(AdfonicAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        adapter.notifyResult(true, view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Returning true stops the WebView from loading the link itself, so the banner keeps its
        // page while the link opens elsewhere.
        return true;
    }
}
