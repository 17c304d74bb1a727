/*
 * Fetches one banner ad from the Suizong HTTP API and passes the result to the mediation layer.
 * m() resolves the layout and activity, sizes a 320x48 banner and schedules
 * SuizongRequestRunnable. requestAd posts a signed "request" call; on status "1" it posts a signed
 * "getbody" call, whose HTML collects in adData.o, and then starts an impression thread.
 * showBanner renders that HTML in a WebView, and sendClick posts a click. The shared requestUrl
 * field must be set before each post. The 40-second Timer started in the constructor is cancelled
 * by deliverAd, or by m() when m() cannot go on.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.encryption.MD5;
import com.adsmogo.encryption.SHA1;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.SuizongAD;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SuizongAPIAdapter extends AdsMogoAdapter {
	
	static{
		// Runs once when the class loads: logs the version and records key 10051 as true in the
		// factory map.
		L.a("SuiZong API Loaded", "Version:" + SuizongAPIVersion.version);
		AdsMogoAdapterFactory.a().put(10051, Boolean.valueOf(true));
	}
	
	AdsMogoLayout adLayout;

	SuizongAdSize adSize;

	/**
	 * Appended to each SHA1 parameter digest before MD5 hashing, so every icheck value depends on
	 * it.
	 */
	String signKey = "YOUR_SUIZONG_SIGN_KEY";


	
	private WebView webView;

	Activity activity;

	Handler handler = new SuizongHandler(this);

	/**
	 * One Timer per adapter. A cancelled Timer discards its pending task and cannot be scheduled
	 * again, so the timeout fires only if nothing cancels it within 40 seconds.
	 */
	private final Timer timer = new Timer();

	private TimerTask timeoutTask;

	double density;
	
	SuizongAD adData;
	
	private double bannerHeight;

	private double bannerWidth;
	
	/**
	 * postRequest reads this field instead of taking a URL argument, so each caller sets the
	 * endpoint just before posting; the last assignment wins.
	 */
	String requestUrl = "";
	
	/**
	 * Static, so the first non-empty address found is reused by every later instance in the
	 * process.
	 */
	static String localIp;
	

	public SuizongAPIAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		L.c("AdsMOGO SDK", "Create SuizongAPIAdapter");
		timeoutTask = new SuizongTimeoutTask(this);
		// The delay is in milliseconds: 40000 ms is 40 seconds after construction.
		timer.schedule(timeoutTask, 40000L);
	}

	
	/**
	 * Reports the outcome: isBanner true passes the view with the scaled banner width and height,
	 * and false passes contentView alone. It does nothing when the layout or activity is gone, the
	 * activity is finishing, or aq is already null.
	 */
	void deliverAd(boolean isBanner, ViewGroup contentView) {
		// Cancelling here stops the pending timeout task whether or not the outcome is passed on
		// below.
		if (timer != null) {
			timer.cancel();
		}
		AdsMogoLayout layout = (AdsMogoLayout) ar.get();
		if (layout == null || activity == null || activity.isFinishing() || aq == null){
			return;
		}
		if (isBanner) {
			aq.a(contentView, 51, (int)bannerWidth, (int)bannerHeight);	
		}else {
			aq.a(contentView);
		}
		// Clearing aq makes every later call return at the null check above, so at most one
		// outcome is passed on per instance.
		aq = null;
	}
	
	@Override
	public void o() {
		L.b("AdsMOGO SDK", "SuizongAD Finished");
		// Dropping aq here also turns any later deliverAd call into a no-op.
		aq = null;
	}

	
	@Override
	public void p() {
		// Releases the banner WebView; a second call does nothing because of the null check.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearView();
			webView = null;
		}
		
	}

	
	@Override
	public Ration n() {
		// Always returns null in this adapter.
		return null;
	}

	
	@Override
	public void m() {
		L.c("AdsMOGO SDK", "Suizong handle");
		// Either lookup can yield null; in both cases the timeout timer is cancelled and no
		// request is scheduled.
		adLayout = (AdsMogoLayout) ar.get();
		if (adLayout == null) {
			L.e("AdsMOGO SDK", "handle  adMogoLayout is null");
			if (timer != null) {
				timer.cancel();
			}
			return;
		}
		activity = (Activity) adLayout.b.get();
		if (activity == null) {
			L.e("AdsMOGO SDK", "handle  activity is null");
			if (timer != null) {
				timer.cancel();
			}
			return;
		}
		// A fresh SuizongAD per handle, so status and body fields from an earlier request are not
		// reused.
		adData = new SuizongAD();
		
		density = AdsMogoScreenCalc.a(activity);
		
		// Banner height and width come from the 48 and 320 base sizes combined with the density
		// read above; deliverAd passes them as ints, dropping any fraction.
		bannerHeight = AdsMogoScreenCalc.a(48, density);

		bannerWidth = AdsMogoScreenCalc.a(320, density);

		// Hands the request to adLayout.g with zero delay, passing the current ration from j().
		adLayout.g
				.schedule(new SuizongRequestRunnable(this, this, j()), 0, TimeUnit.SECONDS);
		
	}
	
	/**
	 * Runs the request and body calls one after the other in the calling thread. Any failure
	 * status or exception ends in deliverAd(false, null); a missing layout or activity returns
	 * without reporting.
	 */
	void requestAd(AdsMogoLayout layout, String appKey) {
		if (layout == null || activity == null) {
			return;
		}
		try {
			// Interfaces are scanned only while the cached value is empty, so a device with no
			// non-loopback address rescans on every request.
			if (TextUtils.isEmpty(localIp)) {
				localIp = getLocalIp();
			}
			adSize = new SuizongAdSize(this, 320);
			HashMap requestParams = new HashMap();
			requestParams.put("appkey", appKey);
			requestParams.put("uuid", GetUserInfo.c(activity));
			requestParams.put("client", "2");
			requestParams.put("ip", localIp);
			requestParams.put("density", "" + density);
			// The value "2" from GetUserInfo.e maps to net "1"; any other value maps to "0".
			requestParams.put("net", GetUserInfo.e(activity).equals("2") ? "1" : "0");
			int[] screenSize = AdsMogoScreenCalc.a((Context) activity);
			// With fewer than two screen values, both dimensions are sent as empty strings and add
			// nothing to the digest.
			if (screenSize.length >= 2) {
				requestParams.put("pw", "" + screenSize[0]);
				requestParams.put("ph", "" + screenSize[1]);
			} else {
				requestParams.put("pw", "");
				requestParams.put("ph", "");
			}
			requestParams.put("aw", adSize.width());
			requestParams.put("ah", adSize.height());
			// pcheck is the SHA1 of the parameters, icheck signs it with the key
			requestParams.put("pcheck", computeRequestCheck(requestParams));
			// computeRequestCheck reads only its named keys, so calling it again after pcheck is
			// stored gives the same digest that pcheck holds.
			requestParams.put("icheck", MD5.a(computeRequestCheck(requestParams) + signKey));
			// The ad.server system property, when set, replaces the default host for every
			// endpoint built in this class.
			requestUrl = System.getProperty("ad.server", "http://api.suizong.com") + "/mobile/" + "ADServerGetAPI";
			postRequest(requestParams, "request");
			L.b("AdsMOGO SDK", "suizong reauest status is " + adData.b);
			// adData.b is "2" after a non-200 reply or an exception inside postRequest, so both
			// cases take this failure branch.
			if (!adData.b.equals("1")) {
				L.b("AdsMOGO SDK", "Suizong Fail : request status not is 1");
				deliverAd(false, null);
			} else {
				// The body request is signed over adid and updatetime only, both taken from the
				// headers of the first reply.
				HashMap bodyParams = new HashMap();
				bodyParams.put("adid", adData.a);
				bodyParams.put("updatetime", adData.d);
				String updateCheck = computeUpdateCheck(bodyParams);
				bodyParams.put("pcheck", updateCheck);
				bodyParams.put("icheck", MD5.a(updateCheck + signKey));
				requestUrl = System.getProperty("ad.server", "http://api.suizong.com") + "/mobile/" + "ADServerGetBodyAPI";
				postRequest(bodyParams, "getbody");
				requestUrl = System.getProperty("ad.server", "http://api.suizong.com") + "/mobile/" + "ADServerShowAPI";
				// This success path calls neither showBanner nor deliverAd itself.
				new SuizongImpressionThread(this).start();
			}
		} catch (Exception e) {
			// Any exception, including a cast or null error from the parameter handling, is
			// reported as a failed ad.
			deliverAd(false, null);
		}
	}
	
	/**
	 * Needs m() to have set adLayout and activity. The HTML in adData.o is loaded with the API's
	 * /mobile path as base URL, so relative links resolve against that server; the WebView is not
	 * attached to a layout here.
	 */
	public final void showBanner() {
		if (adLayout == null || activity == null){
			return;
		}
			
		L.b("AdsMOGO SDK", "Serving SuizongAD type: banner");

		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadDataWithBaseURL(System.getProperty("ad.server", "http://api.suizong.com") + "/mobile", adData.o, "text/html", "UTF-8", null);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new SuizongWebViewClient(this));

	}
	
	public final void sendClick() {
		
		// Reports the click to AdsMogoCore with the current ration when the core is still
		// reachable, then posts the click to the server on a new thread.
		AdsMogoCore adCore = (AdsMogoCore) ap.get();
		if (adCore != null) {
			adCore.a(j());
		}
		
		requestUrl = System.getProperty("ad.server", "http://api.suizong.com") + "/mobile/" + "ADServerClickAPI";
		new SuizongClickThread(this).start();
		
	}
	
	/**
	 * Builds the signed click parameters, or returns null when the layout or its context is gone.
	 * Unlike requestAd, it looks up the local IP again instead of using the cached value, and it
	 * sends no density or ad size.
	 */
	HashMap putInfoToRequestClick() {
		if (adLayout == null) {
			L.e("AdsMOGO SDK", "suizong putInfoToRequestClick adMogoLayout is null");
			return null;
		}
		Context context = (Context) adLayout.b.get();
		if (context == null) {
			L.e("AdsMOGO SDK", "suizong putInfoToRequestClick context is null");
			return null;
		}
		HashMap requestParams = new HashMap();
		requestParams.put("appkey", j().e);
		requestParams.put("uuid", GetUserInfo.c(context));
		requestParams.put("adid", adData.a);
		requestParams.put("updatetime", adData.d);
		requestParams.put("client", "2");
		requestParams.put("ip", getLocalIp());
		int[] screenSize = AdsMogoScreenCalc.a(context);
		if (screenSize.length >= 2) {
			requestParams.put("pw", String.valueOf(screenSize[0]));
			requestParams.put("ph", String.valueOf(screenSize[1]));
		} else {
			requestParams.put("pw", "");
			requestParams.put("ph", "");
		}
		// The click digest joins appkey, uuid, client, ip, adid, updatetime, pw and ph in that
		// fixed order, whatever order the map holds them in.
		String clickCheck = computeClickCheck(requestParams);
		requestParams.put("pcheck", clickCheck);
		requestParams.put("icheck", MD5.a(clickCheck + signKey));
		return requestParams;
	}
	
	/**
	 * Posts one call to requestUrl and stores the reply in adData; types picks both the body text
	 * and how the reply is read. Failures never throw: they set adData.b to "2".
	 */
	void postRequest(HashMap requestParams, String types){
		
		URL url = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream in = null;
        try {
        	
        	url = new URL(requestUrl);
        	//创建一个连接
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply counts as a non-200 failure.
            conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
            
			// Parameters travel as HTTP request headers, not as form data. Each value is cast to
			// String, so a non-String value throws and ends in the catch below.
			if(!(requestParams == null) && !requestParams.isEmpty()){
				Iterator it = requestParams.keySet().iterator(); 
				
				while (it.hasNext()) {
					
					Object itKey = it.next();
					
					conn.addRequestProperty((String)itKey, 
							(String)requestParams.get(itKey));
				}
			}
			
			conn.connect();
			
			// The body is only the type name, such as request or getbody.
			OutputStream out = conn.getOutputStream();
			out.write(types.getBytes());
			out.flush();
			out.close();
			
			//状态码不为200的时候，视为传输错误
			if(200 != conn.getResponseCode()){
				// Any status other than 200 marks the call as failed for requestAd's status check.
				adData.b = "2";
				
			}else {
				if(types.equals("request")){
					
					// If the status header is missing, b becomes null, the equals call throws, and
					// the catch turns that into status "2".
					adData.b = conn.getHeaderField("status");
					if(adData.b.equals("1")){
						adData.a = conn.getHeaderField("adid");
						adData.d = conn.getHeaderField("updatetime");
						adData.f = conn.getHeaderField("width");
						adData.g = conn.getHeaderField("height");
						adData.f = conn.getHeaderField("width");
						adData.e = conn.getHeaderField("refresh");
						adData.h = conn.getHeaderField("imps_url");
						adData.i = conn.getHeaderField("click_url");
						adData.j = conn.getHeaderField("price_type");
						adData.k = conn.getHeaderField("price");
						
					}else {
						
						adData.c = conn.getHeaderField("msg");
						L.d("AdsMOGO SDK", "suizong status != 1" + " msg->"+adData.c);
					}
				}else if (types.equals("getbody")) {
					in = conn.getInputStream();
					// readLine strips line ends, so lines are joined with no separators and every
					// %20 becomes a space; the text is appended to whatever adData.o already
					// holds.
					reader = new BufferedReader(new InputStreamReader(in), 4096);
					String line = null;
					while((line = reader.readLine()) != null){
						adData.o += line.replace("%20", " ");
					}
				}
				else if (types.equals("imps")) {
					
					if(conn.getHeaderField("result") != null){
						conn.getHeaderField("result");
					}
				}else if (types.equals("click")) {
					
					if(conn.getHeaderField("result") != null){
						conn.getHeaderField("result");
					}
				}
			}
			
		} catch (Exception e) {
			// Covers connection, stream and header errors alike; for the request type, requestAd
			// reads this as failure.
			adData.b = "2";
			L.e("httpRequest", "httpRequest", e);
		}finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			if(conn != null){
				conn.disconnect();
			}
		}
		
	}
	
	/**
	 * Joins appkey, uuid, client, ip, density, aw, ah, pw and ph in that order, so pw comes before
	 * ph even though the map receives ph last. StringBuffer appends a missing value as the text
	 * null. Returns the SHA1.a digest, or null if hashing throws.
	 */
	static String computeRequestCheck(HashMap requestParams){
		
		String appkey = (String)requestParams.get("appkey");
		String uuid = (String)requestParams.get("uuid");
		String client = (String)requestParams.get("client");
		String ip = (String)requestParams.get("ip");
		String density = (String)requestParams.get("density");
		String w = (String)requestParams.get("aw");
		String h = (String)requestParams.get("ah");
		String ph = (String)requestParams.get("ph");
		String pw = (String)requestParams.get("pw");
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(appkey)
		.append(uuid)
		.append(client)
		.append(ip)
		.append(density)
		.append(w)
		.append(h)
		.append(pw)
		.append(ph);
		
		String result = null;
		try {
			result = SHA1.a(stringBuffer.toString());
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Same scheme for clicks: there is no density or ad size, adid and updatetime follow ip, and a
	 * missing value also appears as the text null.
	 */
	static String computeClickCheck(HashMap requestParams){
		
		String appkey = (String)requestParams.get("appkey");
		String uuid = (String)requestParams.get("uuid");
		String adid = (String)requestParams.get("adid");
		String updateTime = (String)requestParams.get("updatetime");
		String client = (String)requestParams.get("client");
		String ip = (String)requestParams.get("ip");
		String ph = (String)requestParams.get("ph");
		String pw = (String)requestParams.get("pw");
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(appkey)
		.append(uuid)
		.append(client)
		.append(ip)
		.append(adid)
		.append(updateTime)
		.append(pw)
		.append(ph);
		
		String result = null;
		try {
			result = SHA1.a(stringBuffer.toString());
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Unlike the other digests, it swaps a missing adid or updatetime for an empty string, so a
	 * missing value adds nothing instead of the text null.
	 */
	private static String computeUpdateCheck(HashMap requestParams){
		
		String adid = (String)requestParams.get("adid");
		String updateTime = (String)requestParams.get("updatetime");
		if(adid == null){ adid = "";}
		if(updateTime == null){ updateTime = "";}
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(adid)
		.append(updateTime);
		
		String result = null;
		try {
			result = SHA1.a(stringBuffer.toString());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * one, which may be IPv4, IPv6 or link-local. Returns an empty string when none is found or
	 * enumeration throws SocketException.
	 */
	static String getLocalIp(){
		
		try {
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
			NetworkInterface ni;
			Enumeration<InetAddress> en_ip;
			InetAddress inetAddress;
			
			while(en_netInterface.hasMoreElements()){
				ni = en_netInterface.nextElement();
				en_ip = ni.getInetAddresses();
				while(en_ip.hasMoreElements()){
					inetAddress = en_ip.nextElement();
					if(!inetAddress.isLoopbackAddress())
						return inetAddress.getHostAddress().toString();
				}
			}
		} catch (SocketException ex) {
			L.e("Error", ex.toString());
		}
		
		
		return "";
	}
}
