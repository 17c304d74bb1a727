package com.ixrilix.android.ads.task;

import android.location.Location;

import com.ixrilix.android.ads.DebugLog;
import com.ixrilix.android.ads.GlobalSettings;
import com.ixrilix.android.ads.LbsClient;
import com.ixrilix.android.ads.LbsManager;

/**
 * Endless loop that refreshes the stored coordinates and then sleeps. It ends only when LbsManager
 * reports disabled, because an interrupt is caught and the loop goes on.
 */
final class LocationThread extends Thread
{
    final AdSession owner;

    LocationThread(AdSession adsession)
    {
    	owner = adsession;
    }

    @Override
	public final void run()
    {
        DebugLog.log("LbsThread start");
        GlobalSettings.lbsStarted = true;
        AdSession.initLocation(owner);
        DebugLog.log("LbsThread run");
        
        LbsClient lbsClient = new LbsClient(owner.context);
        // set to false when GPS gives no fix on this pass
        boolean gpsFix = true;
        
        do
        {
    		// Checked once per pass, so disabling takes effect only after the current sleep ends.
    		if(!LbsManager.isEnabled())
    			return;
    		gpsFix = true;
            try
            {
                try
                {
                	if(LbsManager.locationManager != null)
                	{
                		if(LbsManager.locationManager.isProviderEnabled("gps"))
                		{
                			Location location = LbsManager.locationManager.getLastKnownLocation("gps"); 
                			if(location != null)
                			{
                				GlobalSettings.latitude = location.getLatitude();
                				GlobalSettings.longitude = location.getLongitude();
                			}else{
                				// With no last known GPS fix, the previous coordinates stay as
                				// they are and the network lookup below runs.
                				gpsFix = false;
                			}	
                		}else{
                			gpsFix = false;
                		}
                	}
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    gpsFix = false;
                }
                try{	
                	// fall back to the network lookup without a GPS fix
                	if(LbsManager.locationManager == null || !gpsFix)
                    {
                    	AdSession.requestCellLocation(owner, lbsClient);
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            finally
            {
            	try
                {
                    // Any value under 15 minutes is replaced by the default, so 10 becomes
                    // defaultLbsSleepMinutes, while 15 stays and gives 900000 ms.
                    if(GlobalSettings.lbsSleepMinutes < 15)
                        GlobalSettings.lbsSleepMinutes = GlobalSettings.defaultLbsSleepMinutes;
                    DebugLog.log((new StringBuilder("Lbs \u7EBF\u7A0B\u4F11\u7720 ")).append(GlobalSettings.lbsSleepMinutes).append("\u5206\u949F").toString());
                    // The product is an int, which holds minutes * 60000 only up to 35791 minutes.
                    Thread.sleep(GlobalSettings.lbsSleepMinutes * 60 * 1000);
                }catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }
        } while(true);
    }
}
