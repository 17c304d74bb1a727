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
		L.a("WeiQian API Loaded", "Version:" + WeiQianAPIVersion.version);
		AdsMogoAdapterFactory.a().put(
				10056, Boolean.valueOf(true));
	}


	static String urlTemplate = "/wqs2s/getad?dev=%s&key=%s&as=%s&pf=Android&pkg=%s&sw=320&sh=48&exm=true&IP=%s&ac=%s&sr=%s&ct=%s&mf=%s&md=%s&imei=%s&imsi=%s";
	private WebView webView;
	
	WeiQian adData;
	
	String userAgent = "";
	private double bannerHeight;
	private double bannerWidth;
	private double density;

	public WeiQianAPIAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		L.a("AdsMOGO SDK", "WeiQianAPIAdapter start");

	}

	static WeiQian parseAd(JSONObject paramJSONObject) {
        WeiQian paramLoopMeAd = null;
        WeiQian localLoopMeAd = new WeiQian();
        try {
            JSONArray localJSONArray = paramJSONObject.getJSONArray("ads");
            if (localJSONArray.length() <= 0)
                return paramLoopMeAd;
            JSONObject localJSONObject = localJSONArray.getJSONObject(0);
            String str1 = localJSONObject.getString("type");
            localLoopMeAd.a(str1);
            if ("text".equals(str1)) {
                localLoopMeAd.b(localJSONObject.getString("headline"));
                localLoopMeAd.c(localJSONObject.getString("body"));
            }
            else if ("html".equals(str1)) {
                return paramLoopMeAd;
            }

            String str2;
        	try
            {
              str2 = localJSONObject.getString("clickUrl");
              
            }
            catch (Exception  localException)
            {
                str2 = "";
            }
            
            if ((str2 != null) && (!(str2.equals(""))))
                localLoopMeAd.d(str2);

            localLoopMeAd.e(localJSONObject.getString("url"));
            JSONArray localJSONArray2 = localJSONObject.getJSONArray("beacons");
            int i = localJSONArray2.length();
            for (int j = 0; j < i; j++) {
                JSONObject localJSONObject2 = localJSONArray2.getJSONObject(j);
                String str3 = localJSONObject2.getString("type");
                if (str3.equals("view")) {
                    localLoopMeAd.f(localJSONObject2.getString("url"));
                }
                else if (str3.equals("click")) {
                    localLoopMeAd.g(localJSONObject2.getString("url"));
                }
            }
        }
        catch (Exception localException) {
           localException.printStackTrace();
           return null;
        }

        paramLoopMeAd = localLoopMeAd;
        return paramLoopMeAd;
    }

	private WebView adWebView;
	
	final void deliverAd(boolean flag, ViewGroup viewgroup){
        AdsMogoLayout adsmogolayout = (AdsMogoLayout)ar.get();
        if(adsmogolayout != null)
        {
            Activity activity = (Activity)adsmogolayout.b.get();
            if(activity != null && !activity.isFinishing() && aq != null)
            if(!flag)
                aq.a(viewgroup);
            else
                aq.a(viewgroup, 56, (int)bannerWidth, (int)bannerHeight);
           
        }
    }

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
    				String defaultPage = String.format(
    		                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style><div style='width:320dpx;height:48dpx; '><img style='width:42dpx;height:42dpx;float:left;padding:3px;' src='%s'><div style='height:50dpx;' ><p>%s</p><p>%s</p></div></div>", htmlEncode(adData.e()), htmlEncode(adData.b()) ,htmlEncode(adData.c()) );
    				webView.loadDataWithBaseURL(null, defaultPage, "text/html", "UTF-8", null);
    			}else if (adType.equals("image")) {
    				String defaultPage = String.format(
    		                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='320' height='50' src='%s'></img>", htmlEncode(adData.e()) );
    				webView.loadDataWithBaseURL(null, defaultPage, "text/html", "UTF-8", null);
    			}else { 
    				webView.loadUrl(adData.e());
    			}
    			
    			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.setWebViewClient(new ah(this));
                webView.setWebChromeClient(new ae(this));
                webView.setOnTouchListener(new ab(this));
                
            }
        }
    }

	private static String htmlEncode(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	static String urlEncode(String url) {

		String u;
		try {
			u = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}

		return u;
	}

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
        adWebView = new WebView(activity);
        userAgent = urlEncode(activity == null ? "" : adWebView.getSettings().getUserAgentString());
        
        density = AdsMogoScreenCalc.a(activity);
		
		bannerHeight = AdsMogoScreenCalc.a(48, density);

		bannerWidth = AdsMogoScreenCalc.a(320, density);
		
		adLayout.a.a.a().a();

		adLayout.g.schedule(new af(this, this, j()), 0, TimeUnit.SECONDS);
	}

	@Override
	public void o() {
	}

	@Override
	public void p() {
		
		if (webView != null) {
			
			webView.clearView();
			webView = null;
		}
	}

	
	@Override
	public Ration n() {

		return j();
	}

}
