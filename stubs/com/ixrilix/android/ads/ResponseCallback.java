/*
 * Stand-in for the ad SDK core's response callback (an ad service's code): it gets the answer of an
 * LbsClient request.
 */
package com.ixrilix.android.ads;

public interface ResponseCallback
{
	void onResponse(String s);
}
