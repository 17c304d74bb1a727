/*
 * All state is static, and start, stop and arm hold the class lock. timer is null whenever stopped
 * and arm then does nothing, so a tick after stop arms no more ticks. start does nothing while
 * running and uses nextInterval for the first tick; later intervals come from scheduleRefresh's
 * caller.
 */
package com.nd.diandong.ads;

import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's periodic tick. A timer thread runs a PostMessageTask, which hands the tick to the
 * UiHandler made on the thread that started the scheduler; each tick updates the usage records,
 * uploads the stats, starts the download of pending task files and arms the next tick.
 */
public class AdScheduler
{
    static Handler handler;
    
    static long nextInterval = AdConfig.TWO_MINUTES_MS;
    
    private static AdScheduler instance;
    
    private static ScheduledExecutorService timer;
    
    private static final Runnable refresh = new Runnable() {
        @Override
        public void run()
        {
            AppInfoReporter.getInstance().onAppTick();
            LocalAdManager.getInstance().sendStats();
        }
    };
    
    public static synchronized void start()
    {
        if (timer != null) {
            return;
        }
        instance = new AdScheduler();
        handler = new UiHandler();
        timer = Executors.newSingleThreadScheduledExecutor();
        arm(nextInterval);
    }
    
    public static synchronized void stop()
    {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
            // Drops ticks already queued on the handler as well.
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    static void scheduleRefresh(long interval)
    {
        // The stats work goes onto RemoteAdManager's worker, off the handler's thread.
        RemoteAdManager.getInstance().post(refresh);
        DownloadTrigger.getInstance().startDownload();
        arm(interval);
    }
    
    private static synchronized void arm(long interval)
    {
        if (timer != null) {
            // Each tick is a fresh one-shot task, so the gap between ticks is whatever interval
            // the previous tick chose.
            timer.schedule(new PostMessageTask(instance), interval, TimeUnit.MILLISECONDS);
        }
    }
}
