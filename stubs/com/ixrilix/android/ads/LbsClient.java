/*
 * Stand-in for the ad SDK core's location client (an ad service's code): it asks the ad server's location
 * service where the serving cell lies, and hands the answer ("latitude,longitude") to the callback.
 */
package com.ixrilix.android.ads;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LbsClient
{
	private final Context context;

	public LbsClient(Context context)
	{
		this.context = context;
	}

	public void request(ResponseCallback callback)
	{
		CellLocation cell = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
		if(!(cell instanceof GsmCellLocation))
		{
			DebugLog.log("lbs: no cell");
			return;
		}
		GsmCellLocation gsm = (GsmCellLocation) cell;
		InputStream in = null;
		try
		{
			in = new HttpEngine().openStream(System.getProperty("ad.server") + "/ix/lbs?lac=" + gsm.getLac() + "&cid=" + gsm.getCid());
			callback.onResponse(new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine());
		} catch(IOException e)
		{
			DebugLog.log("lbs: " + e);
		} finally
		{
			AdUtils.closeInput(in);
		}
	}
}
