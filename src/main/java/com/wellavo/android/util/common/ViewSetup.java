/*
 * Constructor-only helper: creating it masks the configuration's screenLayout down to its size
 * class and sets the tablet flag from it.
 */
package com.wellavo.android.util.common;

import android.app.Activity;
import android.content.res.Configuration;

import com.wellavo.android.config.ScreenConfig;

/**
 * Reads the device's screen class at start: a large screen gets the tablet layout, which shows
 * each page in the orientation it was made for.
 */
public class ViewSetup {
	public ViewSetup(Activity activity) {
		int size = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// >= works because the size constants rise from small to xlarge, so both LARGE and XLARGE
		// qualify.
		ScreenConfig.tabletLayout = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
