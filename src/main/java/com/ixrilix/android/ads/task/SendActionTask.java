package com.ixrilix.android.ads.task;

import android.util.Log;

import com.ixrilix.android.ads.AdUtils;
import com.ixrilix.android.ads.BackgroundTask;
import com.ixrilix.android.ads.DebugLog;
import com.ixrilix.android.ads.HttpEngine;

/**
 * Background task that sends one action request built from actionName; it returns null whether or
 * not sending succeeds.
 */
final class SendActionTask implements BackgroundTask
{
    final AdController owner;
	private final String actionName;
	
	SendActionTask(AdController adcontroller, String actionName)
	{
	    owner = adcontroller;
		this.actionName = actionName;
	}

	@Override
	public final Object doInBackground()
	{
		try
		{
		    owner.logger.log("++ onSendActevt");
			String url = AdUtils.buildActionUrl(owner.actionUrl.toString(), actionName, ",0,0,0", owner.getExtraParams());
	        HttpEngine.sendRequest(url);
	        owner.logger.log(AdUtils.concat(new Object[] {
	                "send Actevt to ", url
	            }));

		} catch(Exception e)
		{
			// Any failure in building or sending is only logged, not rethrown, and the "--" line
			// in finally still closes the "++" entry.
			String message = AdUtils.concat(new Object[] {
                "Exceptions in onSendActevt, err = ", e.toString()
            });
			owner.logger.log(message);
			DebugLog.log("\u5F02\u5E38  onSendActevt------------->");
			Log.e("IxriLixError", message);
		} finally
        {
		    owner.logger.log("-- onSendActevt");
        }
		return null;
	}
	
	
}
