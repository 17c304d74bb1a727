/*
 * Stand-in for the ad SDK core's global settings (an ad service's code): the location that ad requests
 * carry and the pause of the location loop.
 */
package com.ixrilix.android.ads;

public final class GlobalSettings
{
	public static boolean lbsStarted;
	public static double latitude;
	public static double longitude;
	public static int lbsSleepMinutes = 15;
	public static int defaultLbsSleepMinutes = 15;
}
