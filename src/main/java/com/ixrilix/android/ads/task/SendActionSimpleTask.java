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
	
	SendActionSimpleTask(AdController adcontroller, String s)
	{
	    owner = adcontroller;
		actionName = s;
	}

	@Override
	public final Object doInBackground()
	{
		try
		{
		    owner.logger.log("++ onSendActevt");
			ActionSender.send(owner.actionUrl.toString(), actionName, owner.getExtraParams());
			// This URL is built only for the log line below.
			String s1 = AdUtils.buildActionUrl(owner.actionUrl.toString(), actionName, ",0,0,0", owner.getExtraParams());
			owner.logger.log(AdUtils.concat(new Object[] {
	            "send Actevt to ", s1
	        }));
		} catch(Exception e)
		{
			// A failure in either step is logged, not thrown; if send throws, no URL is built or
			// logged.
			String s1 = AdUtils.concat(new Object[] {
                "Exceptions in onSendActevt, err = ", e.toString()
            });
			owner.logger.log(s1);
			Log.e("IxriLixError", s1);
		} finally
        {
		    owner.logger.log("-- onSendActevt");
        }
		return null;
	}
	
	
}
