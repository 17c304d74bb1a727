/*
 * Stand-in for the ad SDK core's session states (an ad service's code).
 */
package com.ixrilix.android.ads;

public enum AdState
{
	EReceiveAd
}
