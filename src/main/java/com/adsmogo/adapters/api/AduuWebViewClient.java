/*
 * The show and click events post form data to the adapter's eventUrl, on the ad layout's scheduler
 * and never on the UI thread. The adapter's buildEventParams builds that data for the event type.
 * The show event is queued after notifyResult, and a failed post is only logged, so the banner on
 * screen never depends on it.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.util.L;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

// Reports the Aduu banner once its page has loaded and tells the network it was shown; a tap on it opens
// the ad's click content and tells the network of the click.
final class AduuWebViewClient extends WebViewClient {
    /**
     * Type codes handed to buildEventParams, which names the event in the posted form.
     */
    private static final String EVENT_SHOW = "1";
    private static final String EVENT_CLICK = "2";
    private final AduuAdapter adapter;

    AduuWebViewClient(AduuAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        adapter.notifyResult(true, view);
        sendEvent(EVENT_SHOW);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no ad data there is no click content to open, so the tap is swallowed and no event
        // is sent.
        if (adapter.ad != null) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.ad.getClickContent())));
            sendEvent(EVENT_CLICK);
        }
        return true;
    }

    private void sendEvent(final String type) {
        adapter.adLayout.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpPost post = new HttpPost(adapter.eventUrl);
                    post.setEntity(new UrlEncodedFormEntity(adapter.buildEventParams(type), "UTF-8"));
                    new DefaultHttpClient().execute(post);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "aduu event Fail :" + e);
                }
            }
        });
    }
}
