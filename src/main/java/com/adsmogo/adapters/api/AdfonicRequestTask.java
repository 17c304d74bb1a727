/*
 * Runs off the UI thread: one blocking GET whose host comes from the ad.server system property,
 * with the ration's e encoded into the path. The body then reaches loadHtml through the layout's
 * handler, so the WebView is only touched on that handler's thread.
 */
package com.adsmogo.adapters.api;

import android.net.Uri;
import android.text.TextUtils;

import com.adsmogo.util.L;

// Requests the Adfonic banner (its HTML) for the ration's slot, and has the adapter show it.
final class AdfonicRequestTask implements Runnable {
    private final AdfonicAdapter adapter;

    AdfonicRequestTask(AdfonicAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        String html = null;
        try {
            String url = System.getProperty("ad.server", "http://adfonic.net") + "/adfonic/ad/" + Uri.encode(adapter.getRation().e)
                    + "?ua=" + adapter.userAgent + "&w=" + adapter.adWidth + "&h=" + adapter.adHeight;
            html = WeiQianRequestRunnable.get(url);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "adfonic request Fail :" + e);
        }
        // A thrown request and an empty or null body end the same way, as a failed result with no
        // view. The empty case includes any non-200 answer from get.
        if (TextUtils.isEmpty(html)) {
            adapter.notifyResult(false, null);
            return;
        }
        final String ad = html;
        adapter.layout.handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.loadHtml(ad);
            }
        });
    }
}
