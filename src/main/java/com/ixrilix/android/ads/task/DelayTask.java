package com.ixrilix.android.ads.task;

import com.ixrilix.android.ads.BackgroundTask;

final class DelayTask
    implements BackgroundTask
{
    final AdController owner;

    DelayTask(AdController adcontroller)
    {
        owner = adcontroller;
    }

    @Override
    public final Object doInBackground()
    {
        try
        {
            // A 100 ms pause; an interrupt just ends it early, and null is still returned.
            Thread.sleep(100L);
        }
        catch(InterruptedException interruptedexception) { }
        return null;
    }
}
