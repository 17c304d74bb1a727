/*
 * Fetches a 320x50 banner ad for the mediation layout. handle reads the layout and its activity,
 * records the device user-agent string URL-encoded, computes the pixel size, and schedules a
 * request task that receives this adapter. loadHtml later shows the returned markup in a new
 * WebView, and notifyResult reports success or failure to the core listener. handle must run
 * before loadHtml, because loadHtml depends on the layout that handle stores.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class AdfonicAdapter extends AdsMogoAdapter {
    /**
     * URL-encoded user-agent string of the device WebView; it stays empty when handle finds no
     * activity.
     */
    String userAgent;
    static {
        // Runs once when the class loads: logs a line and sets key 10070 to true in the factory's
        // shared adapter map.
        com.adsmogo.util.L.a("Adfonic API Loaded", "Version:" + 100);
        AdsMogoAdapterFactory.getAdapterMap().put(10070, true);
    }
    public AdfonicAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
        super(adsMogoLayout, ration);
        this.userAgent = "";
    }

    // Reports the result to the listener once, then drops the listener.
    final void notifyResult(boolean success, ViewGroup adView) {
        // Nothing is reported while the layout or activity has been released or the activity is
        // finishing, and in that case the listener is kept for a later call.
        AdsMogoLayout adsMogoLayout = (AdsMogoLayout) adsMogoLayoutReference.get();
        if (adsMogoLayout != null) {
            Activity activity = (Activity) adsMogoLayout.activityReference.get();
            if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
                if (!success) {
                    adsMogoCoreListener.requestAdFail(adView);
                } else {
                    adsMogoCoreListener.requestAdSuccess(adView, 70, adWidth, adHeight);
                }
                adsMogoCoreListener = null;
            }
        }
    }

    /**
     * Falls back to the raw string if UTF-8 is reported unsupported, so a non-null input always
     * yields a value.
     */
    private static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Pixel size of the banner, set in handle and passed to the listener on success.
     */
    int adHeight;
    int adWidth;
    /**
     * Keeps its previous value, 0.0 before any call, when handle finds no activity.
     */
    private double screenDensity;
    private WebView adWebView;
    private WebView userAgentView;
    AdsMogoLayout layout;

    @Override
    public void handle() {
        // Kept in a field because loadHtml reads it on a later call.
        layout = (AdsMogoLayout) adsMogoLayoutReference.get();
        if (layout == null || layout.config == null) {
            return;
        }

        Activity activity = (Activity) layout.activityReference.get();
        if (activity != null) {
            screenDensity = AdsMogoScreenCalc.getDensity(activity);
            // This WebView only supplies the default user-agent string; it is never added to a
            // layout.
            userAgentView = new WebView(activity);
            WebSettings settings = userAgentView.getSettings();
            userAgent = urlEncode(settings.getUserAgentString());
        }

        // The fixed 50 and 320 are converted to pixels using screenDensity.
        adHeight = AdsMogoScreenCalc.convertToScreenPixels(50, screenDensity);
        adWidth = AdsMogoScreenCalc.convertToScreenPixels(320, screenDensity);

        // Starts the request with zero delay on the layout's scheduler and hands this adapter to
        // the task.
        layout.scheduler.schedule(new AdfonicRequestTask(this, (byte) 0), 0, TimeUnit.SECONDS);
    }

    @Override
    public Ration getAdRation() {
        return getRation();
    }

    @Override
    public void clearAd() {

    }

    public final void loadHtml(String str) {
        // Empty markup, or a layout that handle has not yet set, makes the call do nothing and
        // report nothing.
        if (!TextUtils.isEmpty(str) && layout != null) {
            Activity activity = (Activity) layout.activityReference.get();
            if (activity != null) {
                adWebView = new WebView(activity);
                // Color.alpha(0) is 0, so the background is fully transparent.
                adWebView.setBackgroundColor(Color.alpha(0));
                adWebView.setWebViewClient(new AdfonicWebViewClient(this, (byte) 0));
                WebSettings settings = adWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                // Prefixes a UTF-8 charset tag and a CSS reset that zeroes padding and margin so
                // the ad starts at the view's edge; the base URL is null.
                adWebView.loadDataWithBaseURL(null, "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>" + str, "text/html", "UTF-8", null);
                adWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                adWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            }
        }
    }
}
