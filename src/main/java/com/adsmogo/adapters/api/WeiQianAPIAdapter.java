/*
 * Adapter for the WeiQian ad API. m() reads the WebView user agent, sizes a 320x48 banner and
 * schedules WeiQianRequestRunnable with no delay. parseAd turns the first entry of a JSON ads
 * array into a WeiQian object. showBanner renders that object as generated HTML or as a loaded
 * URL, and deliverAd passes success or failure on through aq.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.WeiQian;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiQianAPIAdapter extends AdsMogoAdapter {

	static {
		// Runs once when the class loads: logs the version and records key 10056 as true in the
		// factory map.
		L.a("WeiQian API Loaded", "Version:" + WeiQianAPIVersion.version);
		AdsMogoAdapterFactory.a().put(
				10056, Boolean.valueOf(true));
	}


	/**
	 * Twelve %s slots, in order dev, key, as, pkg, IP, ac, sr, ct, mf, md, imei, imsi; the
	 * platform and the 320x48 size are fixed in the string.
	 */
	static String urlTemplate = "/wqs2s/getad?dev=%s&key=%s&as=%s&pf=Android&pkg=%s&sw=320&sh=48&exm=true&IP=%s&ac=%s&sr=%s&ct=%s&mf=%s&md=%s&imei=%s&imsi=%s";
	private WebView webView;
	
	WeiQian adData;
	
	/**
	 * Holds the URL-encoded user agent once m() has run; empty until then.
	 */
	String userAgent = "";
	private double bannerHeight;
	private double bannerWidth;
	private double density;

	public WeiQianAPIAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		L.a("AdsMOGO SDK", "WeiQianAPIAdapter start");

	}

	/**
	 * Returns a filled WeiQian for the first ad only. Returns null when the array is empty, when
	 * the type is html, or when a required key (type, url, beacons, and headline and body for
	 * text) is missing, since getString then throws.
	 */
	static WeiQian parseAd(JSONObject json) {
        WeiQian result = null;
        WeiQian ad = new WeiQian();
        try {
            JSONArray ads = json.getJSONArray("ads");
            if (ads.length() <= 0)
                return result;
            JSONObject adJson = ads.getJSONObject(0);
            String type = adJson.getString("type");
            ad.a(type);
            if ("text".equals(type)) {
                ad.b(adJson.getString("headline"));
                ad.c(adJson.getString("body"));
            }
            else if ("html".equals(type)) {
                // html ads are rejected outright.
                return result;
            }

            String clickUrl;
        	// clickUrl is optional: a missing key counts as empty, and then setter d is skipped.
        	try
            {
              clickUrl = adJson.getString("clickUrl");
              
            }
            catch (Exception  e)
            {
                clickUrl = "";
            }
            
            if ((clickUrl != null) && (!(clickUrl.equals(""))))
                ad.d(clickUrl);

            ad.e(adJson.getString("url"));
            // A beacon typed view goes to f and one typed click goes to g; other types are
            // ignored, and several beacons of one type are each passed in turn.
            JSONArray beacons = adJson.getJSONArray("beacons");
            int i = beacons.length();
            for (int j = 0; j < i; j++) {
                JSONObject beacon = beacons.getJSONObject(j);
                String beaconType = beacon.getString("type");
                if (beaconType.equals("view")) {
                    ad.f(beacon.getString("url"));
                }
                else if (beaconType.equals("click")) {
                    ad.g(beacon.getString("url"));
                }
            }
        }
        catch (Exception e) {
           e.printStackTrace();
           return null;
        }

        result = ad;
        return result;
    }

	private WebView adWebView;
	
	/**
	 * Passes the view with the scaled size on success, or the view alone on failure, only while
	 * the layout and activity exist, the activity is not finishing and aq is set. aq is left as
	 * is, so every call that qualifies reaches it.
	 */
	final void deliverAd(boolean succeeded, ViewGroup viewgroup){
        AdsMogoLayout adsmogolayout = (AdsMogoLayout)ar.get();
        if(adsmogolayout != null)
        {
            Activity activity = (Activity)adsmogolayout.b.get();
            if(activity != null && !activity.isFinishing() && aq != null)
            if(!succeeded)
                aq.a(viewgroup);
            else
                aq.a(viewgroup, 56, (int)bannerWidth, (int)bannerHeight);
           
        }
    }

	/**
	 * Builds the WebView first, then reports failure if adData or its type is missing.
	 */
	public final void showBanner() {
		AdsMogoLayout adsmogolayout = (AdsMogoLayout)ar.get();
        if(adsmogolayout != null)
        {
            Activity activity = (Activity)adsmogolayout.b.get();
            if(activity != null)
            {
                
                this.webView = new WebView(activity);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                this.webView.setHorizontalScrollBarEnabled(false);
                this.webView.setVerticalScrollBarEnabled(false);
                
                if(adData == null){
                	deliverAd(false,null);
                	return;
                }
                
                String adType = adData.a();
                if(adType == null || adType.equals("")){
                	deliverAd(false,null);
                	return ;
                }
    			if(adType.equals("text")){
    				// For text ads, the icon URL e(), headline b() and body c() are HTML-encoded
    				// into a fixed 320x48 layout; String.format writes a null field as the text
    				// null.
    				String defaultPage = String.format(
    		                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style><div style='width:320dpx;height:48dpx; '><img style='width:42dpx;height:42dpx;float:left;padding:3px;' src='%s'><div style='height:50dpx;' ><p>%s</p><p>%s</p></div></div>", htmlEncode(adData.e()), htmlEncode(adData.b()) ,htmlEncode(adData.c()) );
    				webView.loadDataWithBaseURL(null, defaultPage, "text/html", "UTF-8", null);
    			}else if (adType.equals("image")) {
    				// Image ads show e() as a single 320x50 image.
    				String defaultPage = String.format(
    		                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='320' height='50' src='%s'></img>", htmlEncode(adData.e()) );
    				webView.loadDataWithBaseURL(null, defaultPage, "text/html", "UTF-8", null);
    			}else { 
    				// Any other type loads e() directly as a URL.
    				webView.loadUrl(adData.e());
    			}
    			
    			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                // Click and touch handling is left to these three listeners; the WebView is not
                // attached to a layout here.
                webView.setWebViewClient(new WeiQianWebViewClient(this));
                webView.setWebChromeClient(new WeiQianChromeClient(this));
                webView.setOnTouchListener(new WeiQianTouchListener(this));
                
            }
        }
    }

	/**
	 * Passes null through unchanged; other strings have &, <, >, and quotes escaped.
	 */
	private static String htmlEncode(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/**
	 * Form-encodes with UTF-8, so "Mozilla/5.0 (Linux)" becomes "Mozilla%2F5.0+%28Linux%29"; on
	 * UnsupportedEncodingException the input is returned unchanged.
	 */
	static String urlEncode(String url) {

		String u;
		try {
			u = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}

		return u;
	}

	/**
	 * Returns quietly, without reporting failure, when the layout or activity is gone.
	 */
	@Override
	public void m() {
		AdsMogoLayout adLayout = (AdsMogoLayout)ar.get();
		if(adLayout == null){
			return;	
		}
           
		Activity activity = (Activity)adLayout.b.get();
		if(activity ==null){
			return;
		}
        // This second WebView is used here only to read the default user agent, which is stored
        // URL-encoded.
        adWebView = new WebView(activity);
        userAgent = urlEncode(activity == null ? "" : adWebView.getSettings().getUserAgentString());
        
        density = AdsMogoScreenCalc.a(activity);
		
		// Banner height and width come from 48 and 320 with the screen density; deliverAd
		// truncates them to int.
		bannerHeight = AdsMogoScreenCalc.a(48, density);

		bannerWidth = AdsMogoScreenCalc.a(320, density);
		
		adLayout.a.a.a().a();

		// Hands the request to adLayout.g with zero delay and the current ration from j().
		adLayout.g.schedule(new WeiQianRequestRunnable(this, this, j()), 0, TimeUnit.SECONDS);
	}

	@Override
	public void o() {
	}

	@Override
	public void p() {
		
		// Only the banner WebView is cleared; adWebView is left in place.
		if (webView != null) {
			
			webView.clearView();
			webView = null;
		}
	}

	
	@Override
	public Ration n() {

		// Returns the current ration, where the Suizong adapter returns null.
		return j();
	}

}
