/*
 * Stand-in for the ad SDK core's task callback (an ad service's code): it gets a BackgroundTask's result
 * on the UI thread.
 */
package com.ixrilix.android.ads;

public interface TaskCallback
{
	void onComplete(Object obj);
}
