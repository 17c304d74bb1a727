/*
 * Registers the device with the ad server and runs SDK jobs on one background thread that is
 * created when first needed. post drops a job while disabled, or while the same Runnable instance
 * is still waiting or running, and frees its slot when the job ends, even by an exception.
 * register returns at once while the stored initialized flag is true. clearCache deletes the
 * register row and clears that flag, so the next posted register contacts the server again.
 */
package com.nd.diandong.ads;

import android.content.Context;
import android.provider.Settings;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The SDK's client while the device is not registered: it registers the device with the server
 * and keeps the register row. It also runs the SDK's background worker, which carries every
 * server call off the UI thread, one at a time; a job already waiting there isn't queued twice.
 */
public class RemoteAdManager
{
    private static final String TAG = "RemoteAdManager";
    
    private static RemoteAdManager instance = new RemoteAdManager();
    
    private ExecutorService worker;
    
    /**
     * False until setEnabled(true); while false, post silently discards every job.
     */
    private boolean enabled;
    
    /**
     * Jobs queued or running, compared by identity; showAd and fetchAds both post the same
     * register instance, so repeated calls queue it once.
     */
    private final Set<Runnable> pending = new HashSet<Runnable>();
    
    private final Runnable register = new Runnable() {
        @Override
        public void run()
        {
            register();
        }
    };
    
    public static RemoteAdManager getInstance()
    {
        return instance;
    }
    
    public synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public void showAd()
    {
        fetchAds();
    }
    
    public void fetchAds()
    {
        post(register);
    }
    
    /**
     * The server asked for a new register: the register row goes, and the next request registers
     * again.
     */
    public void clearCache()
    {
        AdDatabase.getInstance().clearRegister();
        AppState.getInstance().setInitialized(false);
    }
    
    public synchronized void shutdown()
    {
        if (worker != null) {
            // shutdownNow interrupts a running job and drops queued ones; clearing pending lets
            // those jobs be posted again on the next worker.
            worker.shutdownNow();
            worker = null;
        }
        pending.clear();
    }
    
    synchronized void post(final Runnable job)
    {
        if (!enabled || !pending.add(job)) {
            return;
        }
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        worker.execute(new Runnable() {
            @Override
            public void run()
            {
                try {
                    job.run();
                } finally {
                    // Same lock as post, so a removal never races an add.
                    synchronized (RemoteAdManager.this) {
                        pending.remove(job);
                    }
                }
            }
        });
    }
    
    /**
     * Asks the server for a device id and key, and stores them as the register row.
     */
    private void register()
    {
        AppState app = AppState.getInstance();
        if (app.isInitialized()) {
            return;
        }
        try {
            Context ctx = app.getContext();
            String aid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            StringBuilder url = new StringBuilder();
            // Query: t=1, the channel, the Android ID and sv=104, appended after the configured
            // URL; the payload sent is an empty byte array.
            url.append(AdConfig.AD_REQUEST_URL).append("?t=1").append("&appsec=")
                    .append(app.getChannel()).append("&aid=").append(aid).append("&sv=").append(104);
            HttpEntity body = HttpSenderManager.getInstance().send(url.toString(), new byte[0]);
            // No response: nothing is stored and the flag is untouched here, so a later post tries
            // again.
            if (null == body) {
                return;
            }
            AppInfo ai = new AppInfo();
            ai.setTitle(aid);
            ai.setLinkUrl(app.getChannel());
            ai.setUpdateTime(System.currentTimeMillis());
            InputStream in = body.getContent();
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                // Only did and sec elements are read; if one repeats, its last text wins.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "did".equals(parser.getName())) {
                        ai.setIconUrl(parser.nextText());
                    } else if (event == XmlPullParser.START_TAG && "sec".equals(parser.getName())) {
                        ai.setPackageName(parser.nextText());
                    }
                }
            } finally {
                in.close();
            }
            // Saved only when getDeviceId and getSecret both return non-null.
            if (ai.getDeviceId() != null && ai.getSecret() != null) {
                AdDatabase database = AdDatabase.getInstance();
                database.saveRegister(ai);
                database.refreshRegisterState();
            }
        } catch (Exception e) {
            // Network, stream and parse failures all end here, leaving nothing stored.
            Logger.logError(TAG, "register Exception:", e);
        }
    }
}
