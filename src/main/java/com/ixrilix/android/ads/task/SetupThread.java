package com.ixrilix.android.ads.task;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixrilix.android.ads.AdState;
import com.ixrilix.android.ads.AdUtils;
import com.ixrilix.android.ads.FileLogger;

/**
 * One-time setup that resets the session, reads device details and creates the logger, then moves
 * the session to EReceiveAd.
 */
final class SetupThread extends Thread
{
	final AdSession owner;
	public boolean finished;
		
	public SetupThread(AdSession adsession)
	{
	    owner = adsession;
		finished = false;
	}
	
	@Override
	public final void run()
	{
		AdSession.resetState();
		AdSession.initialize(owner);
        String phoneNumber = ((TelephonyManager)owner.context.getSystemService("phone")).getLine1Number();
        // getLine1Number can return null, and then the earlier phoneNumber content is kept.
        if(phoneNumber != null)
        {
        	owner.phoneNumber.setLength(0);
        	owner.phoneNumber.append(phoneNumber);
        }
		owner.collectDeviceInfo();
		owner.deviceModel.setLength(0);
    	// Spaces become %20 so the model can be placed in a URL.
    	owner.deviceModel.append(Build.MODEL.replaceAll(" ", "%20"));
		owner.logger = new FileLogger();
		owner.logger.setLogFile(AdUtils.buildFileName("IxriLix_", owner.logTag, ".txt"));
		owner.logger.setOutputFile(AdUtils.buildFileName("IxriLixOutput_", owner.logTag, ".txt"));
		owner.httpEngine.setLogger(owner.logger);
		
		// The logger reaches httpEngine before the state change and onSetupFinished, so later
		// steps can log.
		owner.setState(AdState.EReceiveAd);
		owner.onSetupFinished(this);
		
	}
	
	

}
