/*
 * beacon is shared with WeiQianWebViewClient for the view beacon. It runs the GET on the layout's
 * executor g and silently drops an empty url or a gone layout.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.util.L;

// A tap on the WeiQian banner opens the ad's click url, sends its click beacon and reports the click to
// the core.
final class WeiQianTouchListener implements View.OnTouchListener {
	private final WeiQianAPIAdapter adapter;

	WeiQianTouchListener(WeiQianAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && adapter.adData != null) {
			// An empty click url opens nothing, but the click beacon and the core report still go
			// out.
			if (!TextUtils.isEmpty(adapter.adData.d())) {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.adData.d())));
			}
			beacon(adapter, adapter.adData.g());
			AdsMogoCore core = (AdsMogoCore) adapter.ap.get();
			if (core != null) {
				// The core is held weakly; if it is gone the click goes unreported.
				core.a(adapter.j());
			}
		}
		// Returning false lets the view go on handling the touch as it would without this
		// listener.
		return false;
	}

	// GETs a beacon url off the UI thread.
	static void beacon(WeiQianAPIAdapter adapter, final String url) {
		AdsMogoLayout layout = (AdsMogoLayout) adapter.ar.get();
		if (TextUtils.isEmpty(url) || layout == null) {
			return;
		}
		layout.g.execute(new Runnable() {
			@Override
			public void run() {
				try {
					WeiQianRequestRunnable.get(url);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "weiqian beacon Fail :" + e);
				}
			}
		});
	}
}
