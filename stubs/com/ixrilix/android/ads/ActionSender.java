/*
 * Stand-in for the ad SDK core's action sender (an ad service's code): it sends one ad action to the
 * action URL.
 */
package com.ixrilix.android.ads;

import java.io.IOException;

public final class ActionSender
{
	public static void send(String url, String action, String extra) throws IOException
	{
		HttpEngine.sendRequest(AdUtils.buildActionUrl(url, action, ",0,0,0", extra));
	}
}
