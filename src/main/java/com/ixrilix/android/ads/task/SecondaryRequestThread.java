package com.ixrilix.android.ads.task;

import com.ixrilix.android.ads.LbsClient;

/**
 * Runs the LbsClient request off the calling thread; the reply goes to SecondaryCallback.
 */
final class SecondaryRequestThread extends Thread
{
    final AdSession owner;
    private final LbsClient task;

    SecondaryRequestThread(AdSession adsession, LbsClient lbsClient)
    {
        owner = adsession;
        task = lbsClient;
    }

    @Override
    public final void run()
    {
        task.request(new SecondaryCallback(this));
    }
}
