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
    static CaseeAD caseeAd;
    RelativeLayout bannerLayout;

    static {
	L.info("Casee API Loaded", "Version:100");
	AdsMogoAdapterFactory.getRegisteredAdapters().put(10025, true);
    }

    public CaseeSourceAdapter(AdsMogoLayout paramAdsMogoLayout,
	    Ration paramRation) {
	super(paramAdsMogoLayout, paramRation);
    }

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
	    Drawable drawable = fetchImage2(cad.getLogoUrl());
	    if (drawable == null) {
		return null;
	    }
	    cad.setLogo(drawable);
	} catch (JSONException e) {
	    L.error("Mediation SDK", "Get CaseeAD By Json Fail", e);
	}
	return cad;
    }

    private static Drawable fetchImage2(String paramString) {
	Drawable localDrawable = null;
	try {
	    InputStream localInputStream = (InputStream) new URL(
		    paramString).getContent();
	    localDrawable = Drawable.createFromStream(localInputStream,
		    "src");
	    localInputStream.close();
	} catch (Exception localException) {
	    L.warn("Mediation SDK", "Unable to fetchImage(): ",
		    localException);
	}
	return localDrawable;
    }

    static CaseeAD requestCaseeAd(AdsMogoLayout paramAdsMogoLayout,
	    String paramString) {
	CaseeAD localCaseeAD = null;
	String str1 = System.getProperty("ad.server", "http://wap.casee.cn") + "/mo/Mogo.ad";
	String str2 = "getAd";
	String str3 = ((TelephonyManager) ((Context) paramAdsMogoLayout.activityReference.get())
		.getSystemService("phone")).getDeviceId();

	String url = String
		.format("%s?_m=%s&appid=%s&imei=%s", str1, str2, paramString,
			str3);
	localCaseeAD = null;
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
		    localCaseeAD = parseCaseeAd(adsJsonData);
	    }
	} catch (SocketException localException) {
	    L.error("Mediation SDK", "getCaseeAD SocketException",
		    localException);
	    localCaseeAD = null;
	} catch (Exception localException1) {
	    L.error("Mediation SDK", "getCaseeAD", localException1);
	    localCaseeAD = null;
	}
	return localCaseeAD;
    }

    static void displayAd(CaseeSourceAdapter adapter) {
	L.debug("Mediation SDK", "will display CaseeAD");
	AdsMogoLayout localAdsMogoLayout = (AdsMogoLayout) adapter.layoutReference.get();
	if (localAdsMogoLayout == null) {
	    return;
	}
	Activity localActivity = (Activity) localAdsMogoLayout.activityReference.get();
	if (localActivity == null) {
	    return;
	}
	double density = AdsMogoScreenCalc.getDensity(localActivity);
	double height = AdsMogoScreenCalc.dipToPixels(50, density);
	double width = AdsMogoScreenCalc.dipToPixels(320, density);
	L.debug("Mediation SDK", "CaseeAD type: banner");
	if (caseeAd != null && caseeAd.getLogo() != null) {
	    ImageView imageView = new ImageView(localActivity);
	    imageView.setImageDrawable(caseeAd.getLogo());
	    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    (int) width, (int) height);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    adapter.bannerLayout = new RelativeLayout(localActivity);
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
	AdsMogoLayout localAdsMogoLayout = (AdsMogoLayout) this.layoutReference.get();
	if (localAdsMogoLayout != null) {
	    localAdsMogoLayout.scheduler.schedule(new CaseeRequestRunnable(getRation(),
		    this), 0L, TimeUnit.SECONDS);
	}
    }

    @Override
    public Ration click() {
	AdsMogoLayout localAdsMogoLayout = (AdsMogoLayout) this.layoutReference.get();
	Ration ration;
	if ((localAdsMogoLayout != null) && (caseeAd != null)
		&& (caseeAd.getClickUrl() != null)) {
	    Context localContext = (Context) localAdsMogoLayout.activityReference.get();
	    try {
		Intent intent = new Intent(localContext,
			AdsMogoWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("link", caseeAd.getClickUrl());
		intent.putExtras(bundle);
		localContext.startActivity(intent);
	    } catch (Exception localException) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(caseeAd.getClickUrl()));
		localContext.startActivity(intent);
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
