/*
 * Fetches a single image banner ad over HTTP GET, downloads its logo and shows it centred in a
 * RelativeLayout. handle schedules CaseeRequestRunnable on the layout's scheduler. requestCaseeAd
 * and parseCaseeAd produce a CaseeAD, and displayAd builds the view from the static caseeAd field
 * and reports the result to the listener. Because caseeAd is static, every instance shares the
 * last ad, and click opens that ad's click URL.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.model.obj.CaseeAD;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseeSourceAdapter extends AdsMogoAdapter {
    /**
     * Shared by all instances; displayAd and click read it.
     */
    static CaseeAD caseeAd;
    RelativeLayout bannerLayout;

    static {
	L.info("Casee API Loaded", "Version:100");
	AdsMogoAdapterFactory.getRegisteredAdapters().put(10025, true);
    }

    public CaseeSourceAdapter(AdsMogoLayout adsMogoLayout,
	    Ration ration) {
	super(adsMogoLayout, ration);
    }

    /**
     * Returns null for empty input, the literal "ad is null", a null logo URL or a logo that fails
     * to download, so callers only get an ad whose logo is set. A missing JSON key is logged and
     * also yields null, because cad is assigned only after all five keys have been read.
     */
    private static CaseeAD parseCaseeAd(String jsonstr) {
	CaseeAD cad = null;
	if (TextUtils.isEmpty(jsonstr) || jsonstr.equals("ad is null")) {
	    return null;
	}
	try {
	    JSONObject jsob = new JSONObject(jsonstr);
	    cad = new CaseeAD(jsob.getString("adid"), jsob.getString("adurl"),
		    jsob.getString("adname"), jsob.getString("url"),
		    jsob.getString("ulogo"));
	    if (cad.getLogoUrl() == null) {
		return null;
	    }
	    Drawable drawable = fetchImage(cad.getLogoUrl());
	    if (drawable == null) {
		return null;
	    }
	    cad.setLogo(drawable);
	} catch (JSONException e) {
	    L.error("Mediation SDK", "Get CaseeAD By Json Fail", e);
	}
	return cad;
    }

    /**
     * Opens the URL's content as a stream and decodes it into a Drawable; any error is logged and
     * yields null.
     */
    private static Drawable fetchImage(String url) {
	Drawable drawable = null;
	try {
	    InputStream stream = (InputStream) new URL(
		    url).getContent();
	    drawable = Drawable.createFromStream(stream,
		    "src");
	    stream.close();
	} catch (Exception e) {
	    L.warn("Mediation SDK", "Unable to fetchImage(): ",
		    e);
	}
	return drawable;
    }

    /**
     * Builds a GET query from the server, method getAd, appId and the device IMEI. Returns null
     * for a non-200 status, an empty or "{}" body, a parse failure or any exception.
     */
    static CaseeAD requestCaseeAd(AdsMogoLayout layout,
	    String appId) {
	CaseeAD ad = null;
	// The ad.server system property, when set, replaces the default host.
	String server = System.getProperty("ad.server", "http://wap.casee.cn") + "/mo/Mogo.ad";
	String method = "getAd";
	String imei = ((TelephonyManager) layout.activityReference.get()
		.getSystemService("phone")).getDeviceId();

	String url = String
		.format("%s?_m=%s&appid=%s&imei=%s", server, method, appId,
			imei);
	ad = null;
	HttpGet httpGet;
	try {
	    httpGet = new HttpGet(url);

	    HttpResponse httpResponse = new DefaultHttpClient()
		    .execute(httpGet);
	    if (httpResponse.getStatusLine().getStatusCode() == 200) {
		String adsJsonData = EntityUtils.toString(httpResponse
			.getEntity());
		if ((adsJsonData == null) || (adsJsonData.equals(""))
			|| (adsJsonData.equals("{}")))
		    L.warn("Mediation SDK", "CaseeAD json is null");
		else
		    ad = parseCaseeAd(adsJsonData);
	    }
	} catch (SocketException e) {
	    L.error("Mediation SDK", "getCaseeAD SocketException",
		    e);
	    ad = null;
	} catch (Exception e) {
	    L.error("Mediation SDK", "getCaseeAD", e);
	    ad = null;
	}
	return ad;
    }

    /**
     * Reports success only when caseeAd and its logo both exist, placing the logo in a 320x50 dip
     * box centred in a new RelativeLayout. Otherwise the listener gets onRequestFailed with the
     * current bannerLayout, which may still be null.
     */
    static void displayAd(CaseeSourceAdapter adapter) {
	L.debug("Mediation SDK", "will display CaseeAD");
	AdsMogoLayout layout = adapter.layoutReference.get();
	if (layout == null) {
	    return;
	}
	Activity activity = layout.activityReference.get();
	if (activity == null) {
	    return;
	}
	double density = AdsMogoScreenCalc.getDensity(activity);
	double height = AdsMogoScreenCalc.dipToPixels(50, density);
	double width = AdsMogoScreenCalc.dipToPixels(320, density);
	L.debug("Mediation SDK", "CaseeAD type: banner");
	if (caseeAd != null && caseeAd.getLogo() != null) {
	    ImageView imageView = new ImageView(activity);
	    imageView.setImageDrawable(caseeAd.getLogo());
	    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    (int) width, (int) height);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    adapter.bannerLayout = new RelativeLayout(activity);
	    adapter.bannerLayout.addView(imageView, params);
	    if (adapter.listener != null) {
		adapter.listener.onRequestSucceeded(adapter.bannerLayout,
			adapter.getRation().type, -2, -2);
	    }
	} else if (adapter.listener != null) {
	    adapter.listener.onRequestFailed(adapter.bannerLayout);
	}
    }

    @Override
    public void handle() {
	AdsMogoLayout layout = this.layoutReference.get();
	if (layout != null) {
	    layout.scheduler.schedule(new CaseeRequestRunnable(getRation(),
		    this), 0L, TimeUnit.SECONDS);
	}
    }

    @Override
    public Ration click() {
	AdsMogoLayout layout = this.layoutReference.get();
	Ration ration;
	if ((layout != null) && (caseeAd != null)
		&& (caseeAd.getClickUrl() != null)) {
	    Context context = layout.activityReference.get();
	    try {
		Intent intent = new Intent(context,
			AdsMogoWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("link", caseeAd.getClickUrl());
		intent.putExtras(bundle);
		context.startActivity(intent);
	    } catch (Exception e) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(caseeAd.getClickUrl()));
		context.startActivity(intent);
	    }
	    ration = getRation();
	} else {
	    L.debug("Mediation SDK",
		    "adMogoLayout or caseeAD or caseeAD lost");
	    ration = null;
	}
	return ration;
    }

    @Override
    public void finish() {
	this.listener = null;
    }
}
