/*
 * Stand-in for the ad SDK core's location manager (an ad service's code): the location service that the
 * location loop reads, which runs while the loop is started.
 */
package com.ixrilix.android.ads;

import android.location.LocationManager;

public final class LbsManager
{
	public static LocationManager locationManager;

	public static boolean isEnabled()
	{
		return GlobalSettings.lbsStarted;
	}
}
