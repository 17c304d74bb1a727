/*
 * Stand-in for the ad SDK core's display listener (an ad service's code): told when an ad's material shows.
 */
package com.ixrilix.android.ads.views;

public interface DisplayListener
{
	void onDisplayed();
}
