package com.ixrilix.android.ads.task;

import android.util.Log;

import com.ixrilix.android.ads.ActionSender;
import com.ixrilix.android.ads.AdUtils;
import com.ixrilix.android.ads.BackgroundTask;

/**
 * Background task that sends one action through ActionSender and logs the URL; it always returns
 * null.
 */
final class SendActionSimpleTask implements BackgroundTask
{
    final AdController owner;
	private final String actionName;
	
	SendActionSimpleTask(AdController adcontroller, String actionName)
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
			ActionSender.send(owner.actionUrl.toString(), actionName, owner.getExtraParams());
			// This URL is built only for the log line below.
			String url = AdUtils.buildActionUrl(owner.actionUrl.toString(), actionName, ",0,0,0", owner.getExtraParams());
			owner.logger.log(AdUtils.concat(new Object[] {
	            "send Actevt to ", url
	        }));
		} catch(Exception e)
		{
			// A failure in either step is logged, not thrown; if send throws, no URL is built or
			// logged.
			String message = AdUtils.concat(new Object[] {
                "Exceptions in onSendActevt, err = ", e.toString()
            });
			owner.logger.log(message);
			Log.e("IxriLixError", message);
		} finally
        {
		    owner.logger.log("-- onSendActevt");
        }
		return null;
	}
	
	
}
