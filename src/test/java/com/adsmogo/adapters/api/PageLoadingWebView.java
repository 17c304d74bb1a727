/*
 * A Robolectric shadow that AdaptersTest applies through its @Config. Both load methods fire the
 * client's successful page-load callbacks first, and only then let ShadowWebView record the load,
 * so the callbacks run before the recorded last URL or data is updated.
 */
package com.adsmogo.adapters.api;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

// Robolectric's WebView loads nothing; this one finishes loading each page it is given (its client hears
// onPageFinished), as a device's would.
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
