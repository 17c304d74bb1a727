/*
 * Runs on a worker and needs a live layout and activity from weak references, else it returns
 * without any result. The url is the ad.server property's host plus urlTemplate filled with device
 * and network details. The parsed ad goes into the adapter's adData, which the touch listener and
 * WebView client read later; null there means failure.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

// Requests the WeiQian ad for the ration's key off the UI thread, then has the banner shown on the UI
// thread, or reports failure.
final class WeiQianRequestRunnable implements Runnable {
	private final WeiQianAPIAdapter adapter;
	private final Ration ration;

	// outer: the adapter that held this class when it was an inner class.
	WeiQianRequestRunnable(WeiQianAPIAdapter outer, WeiQianAPIAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		final AdsMogoLayout layout = (AdsMogoLayout) adapter.ar.get();
		Activity activity = layout == null ? null : (Activity) layout.b.get();
		if (activity == null) {
			return;
		}
		int[] screen = AdsMogoScreenCalc.a((Context) activity);
		// The arguments fill urlTemplate in order, so adding or moving a placeholder there means
		// changing this list to match. The screen goes as its first two values joined by x, so
		// [480, 800] gives "480x800".
		String url = System.getProperty("ad.server", "http://s2s.adwaken.cn:8090") + String.format(WeiQianAPIAdapter.urlTemplate,
				adapter.userAgent, WeiQianAPIAdapter.urlEncode(ration.e), "banner", activity.getPackageName(),
				GetUserInfo.getIpAddress(), GetUserInfo.getNetworkType(activity), screen[0] + "x" + screen[1],
				GetUserInfo.getMcc(activity) + GetUserInfo.getMnc(activity), WeiQianAPIAdapter.urlEncode(Build.MANUFACTURER),
				WeiQianAPIAdapter.urlEncode(Build.MODEL), GetUserInfo.getImei(activity), GetUserInfo.getImsi(activity));
		try {
			String json = get(url);
			// An empty body leaves adData null without parsing; a parse error reaches the catch
			// and does the same.
			adapter.adData = TextUtils.isEmpty(json) ? null : WeiQianAPIAdapter.parseAd(new JSONObject(json));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "weiqian request Fail :" + e);
			adapter.adData = null;
		}
		if (adapter.adData == null) {
			adapter.deliverAd(false, null);
			return;
		}
		layout.handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.showBanner();
			}
		});
	}

	// GETs the url: its body, or null unless the answer is 200.
	static String get(String url) throws Exception {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// A non-200 answer gives null without reading the body; thrown errors reach the caller.
		return response.getStatusLine().getStatusCode() == 200 ? EntityUtils.toString(response.getEntity(), "UTF-8") : null;
	}
}
