/*
 * Stand-in for the ad aggregator SDK's core, an ad service's code that the project does not hold. It does the
 * host's part for the adapters and no more: the adapters register by their static blocks' keys (10000 + type),
 * request(ration) builds the registered adapter for the Ration and calls it, and the adapters' reports
 * (success with the ad's view, which it shows in the layout; failure; a click to count) are recorded in
 * reports. The adapters call the report methods under three naming schemes; each name is here.
 */
package com.adsmogo.controller;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsMogoCore {
    private static final Map<Integer, String> adapterClasses = new HashMap<Integer, String>();

    static {
        adapterClasses.put(70, "com.adsmogo.adapters.api.AdfonicAdapter");
        adapterClasses.put(60, "com.adsmogo.adapters.api.AduuAdapter");
        adapterClasses.put(33, "com.adsmogo.adapters.api.AdwoApiAdapter");
        adapterClasses.put(25, "com.adsmogo.adapters.api.CaseeSourceAdapter");
        adapterClasses.put(50, "com.adsmogo.adapters.api.FractalAdapter");
        adapterClasses.put(51, "com.adsmogo.adapters.api.SuizongAPIAdapter");
        adapterClasses.put(56, "com.adsmogo.adapters.api.WeiQianAPIAdapter");
        for (String name : adapterClasses.values()) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                L.e("AdsMOGO SDK", "adapter not found: " + name);
            }
        }
    }

    /** "success TYPE", "fail" and "click TYPE", in the order the adapters reported them. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    public final AdsMogoConfigCenter a;
    private AdsMogoAdapter adapter;
    private final AdsMogoLayout layout;

    public AdsMogoCore(AdsMogoLayout layout) {
        this.layout = layout;
        this.a = layout.config;
    }

    /** Builds the adapter registered for the ration's type and asks it for an ad (on the UI thread). */
    public void request(Ration ration) {
        if (adapter != null) {
            adapter.finish();
            adapter.clearAd();
            adapter.clearAdView();
        }
        adapter = null;
        try {
            if (Boolean.TRUE.equals(AdsMogoAdapterFactory.getAdapterMap().get(10000 + ration.type))) {
                adapter = (AdsMogoAdapter) Class.forName(adapterClasses.get(ration.type))
                        .getConstructor(AdsMogoLayout.class, Ration.class).newInstance(layout, ration);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "can't build the adapter of type " + ration.type, e);
        }
        if (adapter == null) {
            requestAdFail(null);
        } else {
            adapter.handle();
        }
    }

    /** The layout's tap: the adapter returns the Ration whose click to count, or null. */
    public void click() {
        Ration ration = adapter == null ? null : adapter.click();
        if (ration != null) {
            report(ration);
        }
    }

    public void requestAdSuccess(final ViewGroup view, int type, int width, int height) {
        layout.handler.post(new Runnable() {
            public void run() {
                layout.removeAllViews();
                if (view != null) {
                    layout.addView(view);
                }
            }
        });
        reports.add("success " + type);
    }

    public void requestAdFail(ViewGroup view) {
        reports.add("fail");
    }

    public void onRequestSucceeded(ViewGroup view, int type, int width, int height) {
        requestAdSuccess(view, type, width, height);
    }

    public void onRequestFailed(ViewGroup view) {
        requestAdFail(view);
    }

    public void a(ViewGroup view, int type, int width, int height) {
        requestAdSuccess(view, type, width, height);
    }

    public void a(ViewGroup view) {
        requestAdFail(view);
    }

    /** Counts a click on the ration's ad. */
    public void report(Ration ration) {
        reports.add("click " + ration.type);
    }

    public void a(Ration ration) {
        report(ration);
    }
}
