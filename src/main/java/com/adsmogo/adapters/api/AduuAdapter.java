/*
 * Requests one banner ad by HTTP form POST, parses the JSON reply and turns it into HTML for a
 * WebView. handle splits the ration's app-id string, computes the 320x50 pixel size and schedules
 * a request task. requestAd then sends device and network details with a digest token, keeps the
 * first usable ad in the ad field, and posts an HTML-loading task to the layout's handler; on any
 * failure it reports through notifyResult. buildEventParams reuses the stored ad to build event
 * reports, so it needs a successful requestAd first. clearAd and destroyView release the parsed ad
 * and the WebView.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Aduu;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AduuAdapter extends AdsMogoAdapter {
    /**
     * Both URLs take their host from the "ad.server" system property when it is set, otherwise
     * from the built-in default, and differ only in path.
     */
    String requestUrl;
    String eventUrl;
    /**
     * Last parsed ad; requestAd sets it to null whenever parsing fails or the ad is rejected, and
     * buildEventParams reads its ids.
     */
    Aduu ad;
    private WebView webView;

    static {
        // Runs once when the class loads: logs a line and sets key 10060 to true in the factory's
        // shared adapter map.
        com.adsmogo.util.L.a("Aduu API Loaded", "Version:" + 100);
        AdsMogoAdapterFactory.getAdapterMap().put(10060, true);
    }

    public AduuAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
        super(adsMogoLayout, ration);
        requestUrl = System.getProperty("ad.server", "https://api.adcome.cn") + "/v1/adlist";
        eventUrl = System.getProperty("ad.server", "https://api.adcome.cn") + "/v1/evt";
        webView = null;
    }

    /**
     * Pixel size of the banner, set in handle and passed to the listener on success.
     */
    private int adWidth, adHeight;
    private double screenDensity;
    AdsMogoLayout adLayout;
    /**
     * Split from the ration's e string on ';'; at least two entries are required, but only the
     * first is sent as appid.
     */
    public String[] appIds;

    // Builds the form parameters reported for an ad event of the given type.
    final ArrayList<BasicNameValuePair> buildEventParams(String eventType) {
        // Returns null when appIds has fewer than two entries, when there is no layout, or when
        // the activity is gone; otherwise it returns nine pairs.
        ArrayList<BasicNameValuePair> list;
        if (appIds.length < 2) {
            list = null;
        } else if (adLayout == null) {
            list = null;
        } else {
            Context context = (Context) adLayout.activityReference.get();
            if (context == null) {
                list = null;
            } else {
                String eventTime = String.valueOf(System.currentTimeMillis());
                // The token digests the source id, the key and the same eventTime sent as evttime;
                // unlike the request token, it leaves out the IMEI.
                String token = AdsMogoUtilTool.digest("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + eventTime);
                // Colons are removed and "00" appended, so "aa:bb:cc" becomes "aabbcc00".
                String uuid = GetUserInfo.getUniqueId(context).replace(":", "") + "00";
                list = new ArrayList<>();
                list.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
                list.add(new BasicNameValuePair("token", token));
                list.add(new BasicNameValuePair("uuid", uuid));
                list.add(new BasicNameValuePair("evttime", eventTime));
                // reqid and adid come from the stored ad, so this call is only meaningful after
                // requestAd has kept an ad.
                list.add(new BasicNameValuePair("reqid", ad.getReqId()));
                list.add(new BasicNameValuePair("evttype", eventType));
                list.add(new BasicNameValuePair("nettype", GetUserInfo.getNetworkType(context)));
                list.add(new BasicNameValuePair("appid", appIds[0]));
                list.add(new BasicNameValuePair("adid", ad.getAdId()));
            }
        }
        return list;
    }

    // Requests an ad, parses the response and builds the banner HTML.
    final void requestAd() {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Both the connect timeout and the read timeout are 30000 ms, so a stalled server fails
        // the request after about 30 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient client = new DefaultHttpClient(httpParams);
        if (TextUtils.isEmpty(requestUrl)) {
            com.adsmogo.util.L.d("AdsMOGO SDK", "aduu request Fail at URl err:" + requestUrl);
            notifyResult(false, null);
        } else {
            HttpPost post = new HttpPost(requestUrl);
            ArrayList<BasicNameValuePair> formParams;
            // These are the same three conditions that make buildEventParams return null.
            if (appIds.length < 2) {
                formParams = null;
            } else if (adLayout == null) {
                formParams = null;
            } else {
                Context context = (Context) adLayout.activityReference.get();
                if (context == null) {
                    formParams = null;
                } else {
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    // Here the digest also covers the IMEI, and timestamp is sent alongside so
                    // both sides use the same input.
                    String token = AdsMogoUtilTool.digest("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + timestamp + GetUserInfo.getImei(context));
                    String uuid = GetUserInfo.getUniqueId(context).replace(":", "") + "00";
                    String imei = GetUserInfo.getImei(context);
                    String imsi = GetUserInfo.getImsi(context);
                    formParams = new ArrayList<>();
                    formParams.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
                    formParams.add(new BasicNameValuePair("token", token));
                    formParams.add(new BasicNameValuePair("uuid", uuid));
                    formParams.add(new BasicNameValuePair("timestamp", timestamp));
                    formParams.add(new BasicNameValuePair("count", "1"));
                    formParams.add(new BasicNameValuePair("adpos", "adsmogo"));
                    formParams.add(new BasicNameValuePair("imei", imei));
                    formParams.add(new BasicNameValuePair("imsi", imsi));
                    formParams.add(new BasicNameValuePair("brand", Build.MODEL));
                    formParams.add(new BasicNameValuePair("platform", "android-" + Build.VERSION.RELEASE));
                    formParams.add(new BasicNameValuePair("nettype", GetUserInfo.getNetworkType(context)));
                    // The MAC address is sent without its colons.
                    formParams.add(new BasicNameValuePair("macaddr", GetUserInfo.getMacAddress(context).replace(":", "")));
                    int[] screenSize = AdsMogoScreenCalc.getScreenSize(context);
                    // The screen field is the second entry, then "S", then the first, so {480,
                    // 800} becomes "800S480"; a missing or short array gives "0S0".
                    String screen = screenSize != null && screenSize.length >= 2
                            ? screenSize[1] + "S" + screenSize[0] : "0S0";
                    formParams.add(new BasicNameValuePair("screen", screen));
                    formParams.add(new BasicNameValuePair("appid", appIds[0]));
                }
            }
            // Any exception from here on, while building the entity, sending, or reading the body,
            // is logged and reported as a failure.
            try {
                post.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
                HttpResponse response = client.execute(post);
                // Only status 200 is accepted; any other status is reported as a failure with the
                // code logged.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String body = EntityUtils.toString(response.getEntity());
                    if (TextUtils.isEmpty(body)) {
                        com.adsmogo.util.L.e("AdsMOGO SDK", "aduu return is null");
                        notifyResult(false, null);
                    } else {
                        try {
                            JSONObject object = new JSONObject(body);
                            // A non-null "result" key is treated as an error reply, and its "msg"
                            // value is logged.
                            if (!object.isNull("result")) {
                                com.adsmogo.util.L.e("AdsMOGO SDK", "result is :" + object.getString("msg"));
                            } else {
                                ad = new Aduu();
                                ad.setReqId(object.getString("reqid"));
                                JSONArray ads = object.getJSONArray("ads");
                                // Only the first entry in "ads" is used, even if more arrive.
                                if (ads.length() > 0) {
                                    JSONObject adObject = ads.getJSONObject(0);
                                    String showType = adObject.getString("showtype");
                                    ad.setShowType(showType);
                                    ad.setAdId(adObject.getString("adid"));
                                    ad.setFeeCode(adObject.getString("feecode"));
                                    ad.setFeeType(adObject.getString("feetype"));
                                    // Click type "5" rejects the ad before its show type is looked
                                    // at.
                                    if (adObject.getString("clicktype").equals("5")) {
                                        com.adsmogo.util.L.e("AdsMOGO SDK", "return Ads is not support");
                                        ad = null;
                                    } else {
                                        ad.setClickType(adObject.getString("clicktype"));
                                        ad.setClickContent(adObject.getString("clickcontent"));
                                        // Each show type reads only its own fields: 1 reads text,
                                        // subtext, icon and background, 2 and 3 read a picture, 4
                                        // reads text and subtext; 5 and any other type reject the
                                        // ad.
                                        if ("1".equals(showType)) {
                                            ad.setText(adObject.getString("text"));
                                            ad.setSubText(adObject.getString("subtext"));
                                            ad.setIcon(adObject.getString("icon"));
                                            ad.setBackground(adObject.getString("bg"));
                                        } else if ("2".equals(showType)) {
                                            ad.setPic(adObject.getString("pic"));
                                        } else if ("3".equals(showType)) {
                                            ad.setPic(adObject.getString("pic"));
                                        } else if ("4".equals(showType)) {
                                            ad.setText(adObject.getString("text"));
                                            ad.setSubText(adObject.getString("subtext"));
                                        } else if ("5".equals(showType)) {
                                            com.adsmogo.util.L.e("AdsMOGO SDK", "return ads is not support");
                                            ad = null;
                                        } else {
                                            com.adsmogo.util.L.e("AdsMOGO SDK", "return ads  not support");
                                            ad = null;
                                        }
                                    }
                                } else {
                                    com.adsmogo.util.L.e("AdsMOGO SDK", "return ads is 0");
                                    ad = null;
                                }
                            }
                        } catch (Exception e) {
                            com.adsmogo.util.L.e("AdsMOGO SDK", "analysisJson err:" + e);
                            ad = null;
                        }
                        if (ad != null) {
                            String html;
                            // HTML is built only for show types 1, 2 and 4; type 3 parses but gets
                            // null HTML and is reported as a failure further down.
                            if (ad.getShowType().equals("1")) {
                                // Every value is HTML-escaped, and String.valueOf turns an unset
                                // field into the text "null" rather than throwing.
                                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                        + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px;background-image:url(%s);background-repeat :repeat-x';><img style='width:44px;height:44px;float:left;padding:3px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
                                        TextUtils.htmlEncode(String.valueOf(ad.getBackground())),
                                        TextUtils.htmlEncode(String.valueOf(ad.getIcon())),
                                        TextUtils.htmlEncode(String.valueOf(ad.getText())));
                            } else if (ad.getShowType().equals("2")) {
                                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                        + String.format("<a href='www.baidu.com'><img style='width:320px;height:50px;' src='%s'></img></a>",
                                        TextUtils.htmlEncode(String.valueOf(ad.getPic())));
                            } else if (ad.getShowType().equals("4")) {
                                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                        + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px; background-color:#FFF'><p style='line-height:50px;color:#000;'>%s</p></div></a>",
                                        TextUtils.htmlEncode(String.valueOf(ad.getText())));
                            } else {
                                html = null;
                            }
                            if (adLayout != null && html != null) {
                                // The HTML is handed to the layout's handler, with this adapter,
                                // instead of being loaded from the request thread.
                                adLayout.handler.post(new AduuLoadHtmlTask(this, html));
                            } else {
                                com.adsmogo.util.L.e("AdsMOGO SDK", "html is null");
                                notifyResult(false, null);
                            }
                        } else {
                            com.adsmogo.util.L.e("AdsMOGO SDK", "aduu is null");
                            notifyResult(false, null);
                        }
                    }
                } else {
                    com.adsmogo.util.L.d("AdsMOGO SDK",
                            "aduu request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
                    notifyResult(false, null);
                }
            } catch (Exception e) {
                com.adsmogo.util.L.d("AdsMOGO SDK", "aduu request Fail :" + e);
                notifyResult(false, null);
            }
        }
    }

    @Override
    public void handle() {
        // Kept in a field because buildEventParams, requestAd and loadHtml read it on later calls.
        adLayout = (AdsMogoLayout) adsMogoLayoutReference.get();
        if (adLayout == null || adLayout.config == null) {
            return;
        }
        // For example, "a;b" gives {"a", "b"}, and "a" gives one entry, which later leaves the
        // request parameters null.
        appIds = getRation().e.split(";");

        Activity activity = (Activity) adLayout.activityReference.get();
        if (activity != null) {
            // If there is no activity, screenDensity keeps its previous value, 0.0 before any
            // call.
            screenDensity = AdsMogoScreenCalc.getDensity(activity);
        }

        adHeight = AdsMogoScreenCalc.convertToScreenPixels(50, screenDensity);
        adWidth = AdsMogoScreenCalc.convertToScreenPixels(320, screenDensity);

        // Starts the request with zero delay on the layout's scheduler and hands this adapter to
        // the task.
        adLayout.scheduler.schedule(new AduuRequestTask(this, (byte) 0), 0, TimeUnit.SECONDS);
    }

    @Override
    public Ration getAdRation() {
        return getRation();
    }

    @Override
    public void clearAd() {
        // After this, buildEventParams has no stored ad to read ids from until the next successful
        // request.
        if (ad != null) {
            ad = null;
        }
    }

    final void notifyResult(boolean b, ViewGroup adView) {
        // Nothing is reported if the layout or activity is gone or the activity is finishing; the
        // listener is not cleared, so every qualifying call reaches it.
        AdsMogoLayout adLayout = (AdsMogoLayout) adsMogoLayoutReference.get();
        if (adLayout != null) {
            Activity activity = (Activity) adLayout.activityReference.get();
            if (activity != null && !activity.isFinishing()
                    && adsMogoCoreListener != null) {
                if (!b) {
                    adsMogoCoreListener.requestAdFail(adView);
                } else {
                    // On success the listener receives the ad view, the number 60 and the pixel
                    // size from handle.
                    adsMogoCoreListener.requestAdSuccess(adView, 60, adWidth, adHeight);
                }
            }
        }
    }

    public final void loadHtml(String str) {
        // Empty markup, or a layout that handle has not set, makes the call do nothing and report
        // nothing.
        if (!TextUtils.isEmpty(str) && adLayout != null) {
            Activity activity = (Activity) adLayout.activityReference.get();
            if (activity != null) {
                webView = new WebView(activity);
                // Color.alpha(0) is 0, so the background is fully transparent.
                webView.setBackgroundColor(Color.alpha(0));
                webView.setWebViewClient(new AduuWebViewClient(this, (byte) 0));
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                // The HTML from requestAd already carries its charset tag and CSS reset, so it is
                // loaded as is with a null base URL.
                webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            }
        }
    }

    @Override
    public void destroyView() {
        // loadHtml creates a new WebView each time, so this releases only the latest one.
        if (webView != null) {
            webView.clearView();
            webView = null;
        }
    }
}
