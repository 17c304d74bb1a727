package com.ixrilix.android.ads.task;

import com.ixrilix.android.ads.ResponseCallback;

final class PrimaryCallback
    implements ResponseCallback
{

    final PrimaryRequestThread owner;

    PrimaryCallback(PrimaryRequestThread primaryrequestthread)
    {
    	owner = primaryrequestthread;
    }

    @Override
    public final void onResponse(String response)
    {
        // Passes the response to the static session handler with an empty second argument.
        AdSession.handleLbsResponse(response, "");
    }

}
