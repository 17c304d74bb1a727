/*
 * Message 1 loops: each handling re-sends 1 after the view's interval, so rotation goes on until
 * the view's timer is inactive, and a message arriving then ends the loop. The shown time is
 * stamped right after showNext, before the next message is queued.
 */
package com.nd.diandong.ads;

import android.os.Handler;
import android.os.Message;

import com.nd.diandong.AdView;

/**
 * Drives an AdView on the thread that created it: message 1 shows the next ad and re-arms itself
 * for the view's interval, message 2 fills the view with its first ad.
 */
public class AdHandler extends Handler
{
    private final AdView adView;
    
    public AdHandler(AdView adView)
    {
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1) {
            if (AdView.isTimerActive(adView)) {
                adView.showNext();
                AdView.setShownTime(adView, System.currentTimeMillis());
                sendMessageDelayed(obtainMessage(1), AdView.getInterval(adView));
            }
        } else if (msg.what == 2) {
            AdView.addChildAdView(adView, adView);
        }
    }
}
