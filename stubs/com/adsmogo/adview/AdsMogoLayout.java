/*
 * Stand-in for the ad aggregator SDK's banner layout, which the app places on its screen: it shows the ad
 * view that an adapter reports, tells its core of a tap, and holds what the adapters read (the activity,
 * a scheduler for requests, a UI handler, the config under three names, the core as "a").
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.adsmogo.controller.AdsMogoConfigCenter;
import com.adsmogo.controller.AdsMogoCore;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AdsMogoLayout extends FrameLayout {
    public WeakReference<Activity> activityReference, b;
    public ScheduledExecutorService scheduler, g;
    public Handler handler = new Handler(Looper.getMainLooper());
    public AdsMogoConfigCenter config, adsConfig, configCenter;
    public AdsMogoCore a;

    public AdsMogoLayout(Activity activity) {
        super(activity);
        activityReference = b = new WeakReference<Activity>(activity);
        scheduler = g = Executors.newScheduledThreadPool(2);
        config = adsConfig = configCenter = new AdsMogoConfigCenter(activity);
        a = new AdsMogoCore(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            a.click();
        }
        return super.dispatchTouchEvent(event);
    }
}
