/*
 * Fetches a banner ad from an HTTP ad server on a background scheduler, parses the JSON reply into
 * an Adwo object and reports success or failure to the layout's listener. handle must run first:
 * it stores adsLayout, the banner pixel size and the encoded user agent that requestAd sends, then
 * schedules AdwoRequestRunnable. requestAd posts a form of device details, hands the "ad" object
 * to parseAd and, when an ad results, posts AdwoDisplayRunnable to the layout's handler. Static
 * report fields carry the previous ad's id, shown flag and clicked flag into the next request:
 * notifyResult and handleClick set them, and requestAd sends and then clears them. handleClick
 * requests the charge URL, fires an Intent chosen by the action type and hands the click beacon
 * URLs to AdwoBeaconThread.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.service.UpdateService;
import com.adsmogo.model.obj.Adwo;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdwoApiAdapter extends AdsMogoAdapter {
    /**
     * Ad from the last parsed response; parseAd sets it to null when any required key is missing,
     * and requestAd then treats a null value as a failed request.
     */
    Adwo adwoAd;
    /**
     * URL-encoded user agent string of a WebView, set in handle and sent as the ua form field.
     */
    String userAgent;
    private double screenDensity;
    /**
     * Banner size in pixels for 320x50 dip at the screen density, computed in handle and passed to
     * onRequestSucceeded; both stay zero until handle has run.
     */
    private int bannerHeight;
    private int bannerWidth;
    private WebView userAgentWebView;
    WebView webView;
    /**
     * Shared by all instances: the id of the last ad reported as shown, sent once in the next
     * request's ads field and then reset to empty.
     */
    static String reportAdId = "";
    /**
     * Set to "1" by notifyResult on a successful report.
     */
    static String reportShown = "";
    /**
     * Set to "1" by handleClick once a non-empty action type is found.
     */
    static String reportClicked = "";
    /**
     * Layout captured in handle from layoutReference; requestAd and handleClick read it and give
     * up when it is null.
     */
    AdsMogoLayout adsLayout;

    static {
	// Runs at class load and registers the adapter in the factory's table under key 10033.
	L.info("Adwo API Loaded", "Version:100");
	AdsMogoAdapterFactory.getRegisteredAdapters().put(10033, true);
    }

    public AdwoApiAdapter(AdsMogoLayout adsMogoLayout,
	    Ration ration) {
	super(adsMogoLayout, ration);
	L.verbose("Mediation SDK", "Create AdwoApiAdapter");
    }

    /**
     * Runs off the caller's thread through the scheduler set up in handle, with 30-second connect
     * and read timeouts. Every failure path calls notifyResult(false); once notifyResult has
     * reported and cleared the listener, later reports do nothing.
     */
    static void requestAd(AdwoApiAdapter adapter, String pid) {
	BasicHttpParams httpParameters = new BasicHttpParams();
	HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	HttpClient httpclient = new DefaultHttpClient(httpParameters);
	// The ad.server system property, when set, replaces the default host; /adserver is always
	// appended.
	String url = System.getProperty("ad.server", "http://a-ad.adwo.com:18080") + "/adserver";
	if (TextUtils.isEmpty(url)) {
	    L.warn("Mediation SDK",
		    "adwo request Fail at URl err:http://www.admarket.mobi/ftad/apiadreq");
	    adapter.notifyResult(false, null);
	    return;
	}
	HttpPost httppost = new HttpPost(url);
	// Filled only when the layout still holds a live activity.
	ArrayList<BasicNameValuePair> params = null;
	if (adapter.adsLayout != null) {
	    Activity activity = (Activity) adapter.adsLayout.activityReference.get();
	    if (activity != null) {
		params = new ArrayList<BasicNameValuePair>();
		String ipAddress = GetUserInfo.getIpAddress();
		String deviceId = GetUserInfo.getDeviceId(activity);
		String androidId = GetUserInfo.getAndroidId(activity);
		double density = AdsMogoScreenCalc.getDensity(activity);
		String sdCard = GetUserInfo.hasSdCard() ? "1" : "0";
		// net is "1" only when getNetworkType returns "2", otherwise "0".
		String network = GetUserInfo.getNetworkType(activity).equals("2") ? "1" : "0";
		String osVersion = Build.VERSION.RELEASE;
		String manufacturer = encodeUrl(Build.MANUFACTURER);
		String model = encodeUrl(Build.MODEL);
		// Joined with an underscore, so an MCC of 460 and an MNC of 00 give "460_00".
		String mccMnc = GetUserInfo.getMcc(activity) + "_"
			+ GetUserInfo.getMnc(activity);
		String language = GetUserInfo.getLanguage();
		String location = adapter.adsLayout.adsConfig.getLocation();
		String os = encodeUrl("android");
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("pit", "6"));
		params.add(new BasicNameValuePair("muip", ipAddress));
		params.add(new BasicNameValuePair("muid", deviceId));
		params.add(new BasicNameValuePair("aid", androidId));
		params.add(new BasicNameValuePair("s", String.valueOf(density)));
		params.add(new BasicNameValuePair("ua", adapter.userAgent));
		params.add(new BasicNameValuePair("sd", sdCard));
		params.add(new BasicNameValuePair("net", network));
		params.add(new BasicNameValuePair("osv", osVersion));
		params.add(new BasicNameValuePair("manu", manufacturer));
		params.add(new BasicNameValuePair("bn", model));
		params.add(new BasicNameValuePair("mcc_mnc", mccMnc));
		// report of the previous ad: id|shown|clicked
		params.add(new BasicNameValuePair("ads", reportAdId + "|"
			+ reportShown + "|" + reportClicked));
		// Cleared right after being copied, so each report goes out with exactly one request; when
		// nothing was recorded the field is just "||".
		reportAdId = "";
		reportShown = "";
		reportClicked = "";
		params.add(new BasicNameValuePair("l", language));
		params.add(new BasicNameValuePair("loc", location));
		params.add(new BasicNameValuePair("os", os));
		// w and h are sent only when the size array holds at least two entries.
		int[] screenSize = AdsMogoScreenCalc.getScreenSize(activity);
		if (screenSize.length > 1) {
		    params.add(new BasicNameValuePair("w", String.valueOf(screenSize[0])));
		    params.add(new BasicNameValuePair("h", String.valueOf(screenSize[1])));
		}
	    }
	}
	try {
	    httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	    HttpResponse httpResponse = httpclient.execute(httppost);
	    // Only status 200 has its body read; any other status is reported as a failure.
	    if (httpResponse.getStatusLine().getStatusCode() == 200) {
		String json = EntityUtils.toString(httpResponse.getEntity());
		if (TextUtils.isEmpty(json)) {
		    L.warn("Mediation SDK", "adwo request Fail at json is null");
		    adapter.notifyResult(false, null);
		} else {
		    try {
			JSONObject jsobj = new JSONObject(json);
			String resultCode = jsobj.getString("resultcode");
			// A resultcode of "1" means an ad is present, and parseAd fills adwoAd from the nested
			// ad object.
			if (resultCode.equals("1")) {
			    adapter.parseAd(jsobj.getJSONObject("ad"));
			} else {
			    L.error("Mediation SDK", "adwo fail at:" + resultCode);
			    adapter.notifyResult(false, null);
			}
		    } catch (JSONException e) {
			L.warn("Mediation SDK", "adwo analysis json Fail :" + e);
			adapter.notifyResult(false, null);
		    }
		}
		// adwoAd decides the outcome here; when it is set, AdwoDisplayRunnable is posted to the
		// layout's handler so the view work runs on that handler's thread.
		if (adapter.adwoAd != null) {
		    if (adapter.adsLayout != null) {
			adapter.adsLayout.handler.post(new AdwoDisplayRunnable(adapter, (byte) 0));
		    }
		} else {
		    L.error("Mediation SDK", "adwo fail at adwo is null");
		    adapter.notifyResult(false, null);
		}
	    } else {
		L.warn("Mediation SDK", "adwo request Fail at StatusCode:"
			+ httpResponse.getStatusLine().getStatusCode());
		adapter.notifyResult(false, null);
	    }
	} catch (Exception e) {
	    L.warn("Mediation SDK", "adwo request Fail :" + e);
	    adapter.notifyResult(false, null);
	}
    }

    /**
     * Used for charge URLs: a GET whose response is ignored and whose errors are only logged.
     * Pipes and spaces are escaped first because HttpGet rejects them in a URI, so "a|b c" becomes
     * "a%7Cb+c".
     */
    public static void requestUrl(String url) {
	try {
	    BasicHttpParams httpParameters = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	    HttpClient httpclient = new DefaultHttpClient(httpParameters);
	    url = url.replace("|", "%7C").replace(" ", "+");
	    HttpGet httpget = new HttpGet(url);
	    httpclient.execute(httpget);

	} catch (Exception e) {
	    L.error("Mediation SDK", "adwo load URL err:" + e);
	}
    }

    /**
     * Reads every key with getString or getJSONArray, so any missing key throws and the catch sets
     * adwoAd to null; a partial ad is never kept. Each beacon entry must be an object with a url
     * field, so [{"url":"u1"}] yields {"u1"}.
     */
    private void parseAd(JSONObject jsobj) {
	try {
	    adwoAd = new Adwo();
	    adwoAd.setActionType(jsobj.getString("actiontype"));
	    adwoAd.setClickInfo(jsobj.getString("adclickinfo"));
	    adwoAd.setAdId(jsobj.getString("adid"));
	    adwoAd.setAdType(jsobj.getString("adtype"));
	    adwoAd.setAdUrl(jsobj.getString("adurl"));
	    adwoAd.setChargeUrl(jsobj.getString("chargeurl"));
	    JSONArray clickbeaconurl = jsobj.getJSONArray("clickbeaconurl");
	    String[] clickbeaconurlArray = new String[clickbeaconurl.length()];
	    for (int i = 0; i < clickbeaconurlArray.length; i++) {
		JSONObject ccbu = clickbeaconurl.getJSONObject(i);
		clickbeaconurlArray[i] = ccbu.getString("url");
	    }
	    adwoAd.setClickBeaconUrls(clickbeaconurlArray);
	    JSONArray showbeaconurl = jsobj.getJSONArray("showbeaconurl");
	    String[] showbeaconurlArray = new String[showbeaconurl.length()];
	    for (int i = 0; i < showbeaconurlArray.length; i++) {
		JSONObject scbu = showbeaconurl.getJSONObject(i);
		showbeaconurlArray[i] = scbu.getString("url");
	    }
	    adwoAd.setShowBeaconUrls(showbeaconurlArray);
	} catch (Exception ex) {
	    L.error("Mediation SDK", "adwo analysisAdsJson err :" + ex);
	    adwoAd = null;
	}
    }

    /**
     * Acts only while the layout, a non-finishing activity and a listener all exist, then clears
     * the listener so each request reports once. On success it records the ad id and the shown
     * flag for the next request's ads report, and passes the banner pixel size computed in handle.
     */
    final void notifyResult(boolean succeeded, ViewGroup layout) {
	AdsMogoLayout adsMogoLayout = (AdsMogoLayout) this.layoutReference.get();
	if (adsMogoLayout != null) {
	    Activity activity = adsMogoLayout.activityReference.get();
	    if ((activity != null) && (!activity.isFinishing())
		    && (this.listener != null)) {
		if (!succeeded) {
		    this.listener.onRequestFailed(layout);
		} else {
		    if (adwoAd != null) {
			reportAdId = adwoAd.getAdId();
			reportShown = "1";
		    }
		    this.listener.onRequestSucceeded(layout, 33, this.bannerWidth, this.bannerHeight);
		}

		this.listener = null;
	    }
	}
    }

    /**
     * Uses form encoding, so a space becomes "+" and "Galaxy S" becomes "Galaxy+S"; if UTF-8 is
     * unsupported the input is returned unchanged.
     */
    static String encodeUrl(String value) {
	try {
	    value = URLEncoder.encode(value,
		    "utf-8");
	} catch (UnsupportedEncodingException e) {
	}
	return value;
    }

    /**
     * Checks the layout, the activity and the ad in that order and returns early with a log if any
     * is missing, so no charge or beacon request is sent then. The charge URL is requested before
     * the action type is checked, so it fires even when no action can be dispatched.
     */
    static void handleClick(AdwoApiAdapter adapter) {
	if (adapter.adsLayout == null) {
	    L.error("Mediation SDK", "adwo click adsmogolayot is null");
	    return;
	}
	Activity activity = (Activity) adapter.adsLayout.activityReference.get();
	if (activity == null) {
	    L.error("Mediation SDK", "adwo click activity is null");
	    return;
	}
	if (adapter.adwoAd == null) {
	    L.error("Mediation SDK", "adwo click adwo is null");
	    return;
	}
	String chargeUrl = adapter.adwoAd.getChargeUrl();
	if (!TextUtils.isEmpty(chargeUrl)) {
	    requestUrl(chargeUrl);
	}
	String actionType = adapter.adwoAd.getActionType();
	if (TextUtils.isEmpty(actionType)) {
	    L.error("Mediation SDK", "adwo click actiontype is null");
	    return;
	}
	String clickInfo = adapter.adwoAd.getClickInfo();
	// Set before clickInfo is checked, so the next request reports a click even when clickInfo is
	// empty.
	reportClicked = "1";
	if (!TextUtils.isEmpty(clickInfo)) {
	    // Action 1 opens the link in AdsMogoWebView and falls back to a generic VIEW Intent if
	    // that activity cannot start.
	    if (actionType.equals("1")) {
		try {
		    Intent intent = new Intent(activity, AdsMogoWebView.class);
		    Bundle bundle = new Bundle();
		    bundle.putString("link", clickInfo);
		    intent.putExtras(bundle);
		    activity.startActivity(intent);
		} catch (Exception e) {
		    Intent intent = new Intent();
		    intent.setAction("android.intent.action.VIEW");
		    intent.setData(Uri.parse(clickInfo));
		    activity.startActivity(intent);
		}
	    } else if (actionType.equals("3")) {
		// Links ending in .apk, in any letter case, are passed to UpdateService; other links open
		// the same way as action 1.
		if (clickInfo.toLowerCase().endsWith(".apk")) {
		    try {
			Intent intent = new Intent(activity, UpdateService.class);
			intent.putExtra("mogo_title", "APK");
			intent.putExtra("mogo_link", clickInfo);
			activity.startService(intent);
		    } catch (Exception e) {
			try {
			    Intent intent = new Intent(activity, AdsMogoWebView.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("link", clickInfo);
			    intent.putExtras(bundle);
			    activity.startActivity(intent);
			} catch (Exception e1) {
			    Intent intent = new Intent();
			    intent.setAction("android.intent.action.VIEW");
			    intent.setData(Uri.parse(clickInfo));
			    activity.startActivity(intent);
			}
		    }
		} else {
		    try {
			Intent intent = new Intent(activity, AdsMogoWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", clickInfo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		    } catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(clickInfo));
			activity.startActivity(intent);
		    }
		}
	    } else if (actionType.equals("8")) {
		// Action 8 opens the dialer with "tel:" prefixed to clickInfo.
		try {
		    Intent intent = new Intent("android.intent.action.DIAL",
			    Uri.parse("tel:" + clickInfo));
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    activity.startActivity(intent);
		} catch (Exception e) {
		    L.error("Mediation SDK", "Can't call");
		}
	    } else if (actionType.equals("9")) {
		// Action 9 expects "lat;lng|..." and uses only the first two semicolon-separated values of
		// the first segment, so "31.2;121.4|name" gives geo:31.2,121.4. A malformed value returns
		// before the click beacons are sent.
		String[] parts = clickInfo.split("[|]");
		if (parts == null || parts.length <= 0) {
		    return;
		}
		String[] coordinates = parts[0].split(";");
		if (coordinates == null || coordinates.length < 2) {
		    return;
		}
		try {
		    Uri uri = Uri.parse("geo:" + coordinates[0] + "," + coordinates[1]);
		    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
		} catch (Exception e) {
		    L.error("Mediation SDK", "Can't open map");
		}
	    } else if (actionType.equals("10")) {
		try {
		    Intent intent = new Intent();
		    intent.setAction("android.intent.action.WEB_SEARCH");
		    intent.putExtra("query", clickInfo);
		    activity.startActivity(intent);
		} catch (Exception e) {
		    L.error("Mediation SDK", "Can't search");
		}
	    } else if (actionType.equals("12")) {
		try {
		    // Action 12 expects "number|body"; with fewer than two parts nothing is sent.
		    String[] parts = clickInfo.split("[|]");
		    if (parts.length >= 2) {
			Intent intent = new Intent("android.intent.action.SENDTO",
				Uri.parse("smsto:" + parts[0]));
			intent.putExtra("sms_body", parts[1]);
			activity.startActivity(intent);
		    }
		} catch (Exception e) {
		    L.error("Mediation SDK", "Cannot send a message");
		}
	    } else if (actionType.equals("13")) {
		// Action 13 expects "address|subject|body"; with fewer than three parts the method returns
		// before the click beacons are sent.
		String[] parts = clickInfo.split("[|]");
		if (parts.length < 3) {
		    return;
		}
		try {
		    Intent intent = new Intent("android.intent.action.SENDTO");
		    intent.setData(Uri.parse("mailto:" + parts[0]));
		    intent.putExtra("android.intent.extra.TEXT", parts[2]);
		    intent.putExtra("android.intent.extra.SUBJECT", parts[1]);
		    activity.startActivity(intent);
		} catch (Exception e) {
		    L.error("Mediation SDK", "Can't send email");
		}
	    } else if (actionType.equals("14")) {
		try {
		    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(clickInfo));
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setDataAndType(Uri.parse(clickInfo), "video/*");
		    activity.startActivity(intent);
		} catch (Exception e) {
		    L.warn("Mediation SDK", "onclick open activity err:" + e);
		}
	    } else if (actionType.equals("15")) {
		try {
		    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(clickInfo));
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setDataAndType(Uri.parse(clickInfo), "audio/*");
		    activity.startActivity(intent);
		} catch (Exception e) {
		    L.warn("Mediation SDK", "onclick open activity err:" + e);
		}
	    }
	}
	// Reached after any action, including when clickInfo is empty, unless an early return above
	// was taken; the beacon URLs are handed to AdwoBeaconThread.
	String[] beaconUrls = adapter.adwoAd.getClickBeaconUrls();
	int length = beaconUrls.length;
	new AdwoBeaconThread(adapter, length, beaconUrls).start();
    }

    @Override
    public void handle() {
	// Must run before any request. It caches the layout, converts the 320x50 dip banner to pixels,
	// reads the user agent from a new WebView on the calling thread, then schedules
	// AdwoRequestRunnable with no delay. Nothing is scheduled when the layout, its config or its
	// activity is missing.
	this.adsLayout = (AdsMogoLayout) this.layoutReference.get();
	if (this.adsLayout != null && this.adsLayout.adsConfig != null) {
	    Activity activity = this.adsLayout.activityReference.get();
	    if (activity != null) {
		this.screenDensity = AdsMogoScreenCalc
			.getDensity(activity);
		this.bannerHeight = AdsMogoScreenCalc.dipToPixels(50,
			this.screenDensity);
		this.bannerWidth = AdsMogoScreenCalc.dipToPixels(320,
			this.screenDensity);
		if (activity == null) {
		    this.userAgent = "";
		}
		this.userAgentWebView = new WebView(activity);
		this.userAgent = encodeUrl(this.userAgentWebView
			.getSettings().getUserAgentString());
		Ration ration = getRation();
		this.adsLayout.scheduler.schedule(new AdwoRequestRunnable(
			this, ration), 0L, TimeUnit.SECONDS);
	    }
	}
    }

    @Override
    public Ration click() {
	return getRation();
    }

    @Override
    public void finish() {
	if (this.userAgentWebView != null) {
	    this.userAgentWebView = null;
	}
    }

    @Override
    public void clearAdView() {
	// Clears the displayed WebView, if any, and releases the reference.
	if (this.webView != null) {
	    this.webView.clearView();
	    this.webView = null;
	}
    }
}
