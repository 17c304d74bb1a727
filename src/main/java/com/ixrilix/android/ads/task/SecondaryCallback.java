package com.ixrilix.android.ads.task;

import com.ixrilix.android.ads.ResponseCallback;

final class SecondaryCallback
    implements ResponseCallback
{

    final SecondaryRequestThread owner;

    SecondaryCallback(SecondaryRequestThread secondaryrequestthread)
    {
        owner = secondaryrequestthread;
    }

    @Override
    public final void onResponse(String response)
    {
        // Passes the response to the static session handler with an empty second argument, as
        // PrimaryCallback does.
        AdSession.handleLbsResponse(response, "");
    }
}
