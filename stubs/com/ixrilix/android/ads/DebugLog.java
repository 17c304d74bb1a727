/*
 * Stand-in for the ad SDK core's debug log (an ad service's code): it writes to the Android log.
 */
package com.ixrilix.android.ads;

import android.util.Log;

public final class DebugLog
{
	public static void log(String s)
	{
		Log.d("IxriLix", s);
	}
}
