/*
 * Stand-in for the ad SDK core's background task (an ad service's code): the part of a task that runs off
 * the UI thread; its result goes to a TaskCallback.
 */
package com.ixrilix.android.ads;

public interface BackgroundTask
{
	Object doInBackground();
}
