/*
 * Fetches one ad over HTTP, turns it into HTML and renders it in a WebView, then reports the
 * outcome to the core listener. handle() runs first: it stores the layout, posts SetupRunnable to
 * the layout's handler, picks the ad-type filters and pixel size, and schedules RequestAdRunnable
 * on the layout's scheduler. requestAd does the network work off the caller's thread, keeps the
 * parsed Ftad in fractalAd, and posts either LoadHtmlRunnable or CustomAdRunnable back to the
 * handler. getAdHtml builds the WebView that reportAndShow later hands to the listener. finish()
 * and clearCache() drop the shared ad, listener and views.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.model.obj.Ftad;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FractalAdapter extends AdsMogoAdapter{

	/**
	 * Set by handle(); requestAd and getAdHtml read it and skip work that needs it when it is
	 * null.
	 */
	AdsMogoLayout adsLayout;
	private WebView webView;
	static {
		L.info("FeiYun API Loaded", "Version:" + FractalVersion.VERSION);
		AdsMogoAdapterFactory.getAdapterRegistry().put(Integer.valueOf(10050), true);
	}
	/**
	 * These are the defaults; handle() overwrites both on every call before the request is
	 * scheduled.
	 */
	String adTypes = "1,2,3";
	String adClickTypes = "1,2,3,4";
	private int adWidth;
	private int adHeight;
	private double screenDensity;

	/**
	 * Holds the most recent parsed ad. It is null after a failed parse or after finish(), and
	 * click() and reportAndShow() read it.
	 */
	Ftad fractalAd = null;
	public FractalAdapter(AdsMogoLayout adsMogoLayoutReferece, Ration ration) {
		super(adsMogoLayoutReferece, ration);
		L.verbose("AdsMOGO SDK", "Create FractalApiAdapter");
	}

	/**
	 * Builds an Ftad from the first element only and returns null when the array is empty.
	 */
	private static Ftad parseAd(JSONArray json) {
		if ((json == null) | (TextUtils.isEmpty(json.toString()))|(json.length() <= 0))
			return null;
		Ftad Ftad = null;

		try {
			Ftad = new Ftad();
			JSONObject jsonAd= json.getJSONObject(0);
			Ftad.setAdViewParam1(jsonAd.getString("adviewparam1"));
			Ftad.setAdViewParam2(jsonAd.getString("adviewparam2"));
			Ftad.setAdViewUrl1(jsonAd.getString("adviewurl1"));
			Ftad.setAdViewUrl2(jsonAd.getString("adviewurl2"));
			Ftad.setAdClickType(jsonAd.getString("adclicktype"));
			Ftad.setAdClickSlogan(jsonAd.getString("adclickslogan"));
			Ftad.setAdClickUrl1(jsonAd.getString("adclickurl1"));
			Ftad.setAdClickUrl2(jsonAd.getString("adclickurl2"));
			Ftad.setAdClickUrl3(jsonAd.getString("adclickurl3"));
			Ftad.setAdViewType(jsonAd.getInt("adviewtype"));
			Ftad.setAdTitle(jsonAd.getString("adtitle"));
			Ftad.setBeacon(jsonAd.getString("beacon"));
			Ftad.setAdDesc(jsonAd.getString("addesc"));
		} catch (JSONException e) {
			L.debug("AdsMOGO SDK", "fractal analysis ftad Fail :" + e);
			// One missing or mistyped key discards the whole ad, and getInt also fails when
			// adviewtype is not numeric.
			Ftad = null;
		}
		return Ftad;
	}

	@Override
	public void handle() {
		// The layout is held through a weak reference, so handle() returns early if the layout has
		// already been collected.
		adsLayout = (AdsMogoLayout) adsMogoLayoutReference.get();
		if (adsLayout == null || adsLayout.configCenter == null)
			return;
		Activity activity = (Activity) adsLayout.activityReference.get();
		if (activity != null) {
			screenDensity = AdsMogoScreenCalc.getDensity(activity);
			// Setup is posted to the handler rather than run inline, and it is skipped when the
			// activity is gone.
			adsLayout.handler.post(new SetupRunnable(this, activity));
		}
  
		// Ad type 128 asks for adtype "4", which requestAd renders through CustomAdRunnable
		// instead of HTML, and it also allows click type 0.
		if (adsLayout.configCenter.getAdType() == 128) {
			adTypes = "4";
			adClickTypes = "0,1,2,3,4";
		} else {
			adTypes = "1,2,3";
			adClickTypes = "1,2,3,4";
		}
		// A 320x50 banner is converted to pixels with the screen density, and these sizes are what
		// requestAdSuccess reports.
		adHeight = AdsMogoScreenCalc.convertToScreenPixels(50, screenDensity);
		adWidth = AdsMogoScreenCalc.convertToScreenPixels(320, screenDensity);
		// The zero delay queues the request at once on the scheduler's thread.
		adsLayout.scheduler.schedule(new RequestAdRunnable(this, getRation()), 0, TimeUnit.SECONDS);

	}

	@Override
	public Ration click() {
		// The ration is withheld (null) only when the current ad's click type equals Integer 2.
		if (fractalAd != null && fractalAd.getClickType().equals(Integer.valueOf(2))) {
			return null;
		}
	  
		return getRation();
	}
	
	
	/**
	 * Reports only while the activity is alive and not finishing and a listener is set. Because
	 * finish() nulls the listener, later results are dropped silently.
	 */
	final void displayAd(boolean flag, ViewGroup viewgroup) {
		AdsMogoLayout adsmogolayout;
		Activity activity;
		adsmogolayout = (AdsMogoLayout) adsMogoLayoutReference.get();
		if (adsmogolayout != null) {
			activity = (Activity) adsmogolayout.activityReference.get();
			if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
				if (!flag)
					adsMogoCoreListener.requestAdFail(viewgroup);
				else
					adsMogoCoreListener.requestAdSuccess(viewgroup, 50, adWidth, adHeight);
			}
		}
	}

	// Requests an ad for the given placement id and posts the rendering to the layout's handler.
	void requestAd(String pid) {
		HttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts are 30 s each, so a stalled server delays the failure
		// callback.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		// The base host can be replaced through the "ad.server" system property, and the fixed
		// path is always appended.
		String url = System.getProperty("ad.server", "http://www.admarket.mobi") + "/ftad/apiadreq";
		if (TextUtils.isEmpty(url)) {
			L.debug("AdsMOGO SDK", "fractal request Fail at URl err:http://www.admarket.mobi/ftad/apiadreq");
			displayAd(false, null);
			return;
		}
		HttpPost post = new HttpPost(url);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("version", "2.0"));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("adtype", adTypes));
		params.add(new BasicNameValuePair("adclicktype", adClickTypes));
		params.add(new BasicNameValuePair("devicename", Build.MODEL));
		params.add(new BasicNameValuePair("deviceos", "android" + Build.VERSION.RELEASE));
		// The user agent is sent only when the userAgent field is non-empty.
		if (!TextUtils.isEmpty(userAgent)) {
			params.add(new BasicNameValuePair("deviceua", userAgent));
		}
		// udid and mac are added only when handle() stored the layout and its activity is still
		// reachable.
		if (adsLayout != null) {
			Activity activity = (Activity) adsLayout.activityReference.get();
			if (activity != null) {
				params.add(new BasicNameValuePair("udid", adsLayout.configCenter.getDeviceId()));
				params.add(new BasicNameValuePair("mac", GetUserInfo.getMacAddress(activity)));
			}
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// Any status other than 200 goes to the failure branch at the end.
			if (response.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(json)) {
					L.debug("AdsMOGO SDK", "fractal request Fail at json is null");
					displayAd(false, null);
				} else {
					try {
						// The expected path is ftad.adcontents.adcontent. A missing level throws
						// JSONException, which is caught below and reported as a failure.
						fractalAd = parseAd(new JSONObject(json).getJSONObject("ftad").getJSONObject("adcontents")
								.getJSONArray("adcontent"));
						if (fractalAd == null) {
							displayAd(false, null);
						}
					} catch (JSONException e) {
						L.debug("AdsMOGO SDK", "fractal analysis json Fail :" + e);
						displayAd(false, null);
					}
				}
				if (fractalAd != null) {
					String header = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
					String html = header;
					// Type 1 renders centered text, 2 an icon with text, 3 a single image, and 4 a
					// custom view. Any other value leaves html as the bare header, and every
					// inserted value is HTML-encoded first.
					switch (fractalAd.getAdViewType()) {
						case 1:
							html = header + String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><p style='line-height:%dpx;text-align:center'>%s</p></div></a>",
									320, 50, 50, TextUtils.htmlEncode(String.valueOf(fractalAd.getText())));
							break;
						case 2:
							html = header + String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><img style='width:%dpx;height:%dpx;float:left;padding:2px' src='%s'></img> <p style='line-height:%dpx;color:#000;'>%s</p></div></a>",
									320, 50, 45, 45, TextUtils.htmlEncode(String.valueOf(fractalAd.getIconUrl())), 50, TextUtils.htmlEncode(String.valueOf(fractalAd.getIconAdText())));
							break;
						case 3:
							html = header + String.format("<a href='www.baidu.com'><img width='%d' height='%d' src='%s'></img></a>",
									320, 50, TextUtils.htmlEncode(String.valueOf(fractalAd.getImageUrl())));
							break;
						case 4:
							// Type 4 builds no HTML, which is why the post below excludes it.
							adsLayout.handler.post(new CustomAdRunnable(this));
							break;
						default:
							break;
					}
					if (adsLayout != null && fractalAd.getAdViewType() != 4) {
						// The HTML is handed to the layout's handler, so building the WebView
						// happens on that thread.
						adsLayout.handler.post(new LoadHtmlRunnable(this, html));
					}
				}
			} else {
				L.debug("AdsMOGO SDK", "fractal request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
				displayAd(false, null);
			}
		} catch (Exception e) {
			L.debug("AdsMOGO SDK", "fractal request Fail :" + e);
			displayAd(false, null);
		}
	}
	
	// Creates the WebView that renders the given ad HTML.
	public final void getAdHtml(String htmls) {
		// Returns without creating a view when the HTML is empty or the layout or activity is
		// gone. Each call replaces the previous webView.
		if(TextUtils.isEmpty(htmls) || adsLayout == null){
			return;
		}
			Activity activity = (Activity) adsLayout.activityReference.get();
		if(activity == null){
			return;
		}

			webView = new WebView(activity);
			// Color.alpha(0) is 0, which gives the view a fully transparent background.
			webView.setBackgroundColor(Color.alpha(0));
			webView.setWebViewClient(new FractalWebViewClient(this, (byte) 0));
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			webView.loadDataWithBaseURL(null, htmls,  "text/html", "UTF-8", null);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}
	
	/**
	 * Shared by all instances, and finish() on any instance clears it.
	 */
	static WebView userAgentView;
	String userAgent = "";

	static String getUserAgent(Context context) {
		// Returns an empty string for a null context; otherwise it reads the shared userAgentView.
		return context == null ? "" : userAgentView.getSettings().getUserAgentString();
	}

	public final void reportAndShow(){
		// Requires fractalAd to be set. The beacon GET runs synchronously on the calling thread
		// and finishes before success is reported with the current webView.
		if (!TextUtils.isEmpty(fractalAd.getBeaconUrl())) {
			requestUrl(fractalAd.getBeaconUrl());
		}
		displayAd(true, webView);
	}
	
	/**
	 * Works as fire-and-forget: the response is ignored and failures are only logged.
	 */
	public static void requestUrl(String URL){
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet get = new HttpGet(URL);
        try{
        	client.execute(get);
        } catch (Exception e) {
			L.error("AdsMOGO SDK", "fractal load URL err:" + e);
        }
	}

	public final void notifyCore(){
		// Passes the ration to the core only while the core is still reachable through its weak
		// reference.
		AdsMogoCore adMogoCore = (AdsMogoCore) adsMogoCoreReference.get();
		if(adMogoCore != null){
			adMogoCore.report(getRation());
		}
	}
	
	@Override
	public void finish() {
		if (userAgentView != null) {
			userAgentView = null;
		}
		// With the ad and listener cleared, any displayAd call still in flight reports nothing.
		fractalAd = null;
		adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		// Clears the cache and the view content, then drops the reference so the next getAdHtml
		// builds a fresh view.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearView();
			webView = null;
		}
	}
}
