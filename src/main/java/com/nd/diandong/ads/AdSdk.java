/*
 * init and release are static and keep no state here; AppState's active flag alone decides whether
 * init does anything.
 */
package com.nd.diandong.ads;

import android.content.Context;

/**
 * The SDK's start and stop, called by AdView.
 */
public class AdSdk
{
    /**
     * Starts the SDK once: keeps the context and appsec, points it at the server of the setting
     * AdConfig.SERVER_SETTING, readies the tables and register state, reports the app's start on
     * the worker and starts the scheduler.
     */
    public static void init(Context context, String appsec)
    {
        AppState app = AppState.getInstance();
        if (app.isActive()) {
            return;
        }
        AdvModule.getInstance().init(context, appsec);
        // Set after AdvModule.init, and before the start report is posted and the scheduler
        // starts.
        AdConfig.setServerHost(System.getProperty(AdConfig.SERVER_SETTING, AdConfig.SERVER_HOST));
        // Marked active before the posting and scheduling, so any later init returns early.
        app.setActive(true);
        RemoteAdManager.getInstance().setEnabled(true);
        AdvModule.getInstance().clearData();
        RemoteAdManager.getInstance().post(new Runnable() {
            @Override
            public void run()
            {
                AppInfoReporter.getInstance().onAppStart();
            }
        });
        AdScheduler.start();
    }
    
    public static void release()
    {
        AdScheduler.stop();
        AdvModule.getInstance().destroy();
    }
}
