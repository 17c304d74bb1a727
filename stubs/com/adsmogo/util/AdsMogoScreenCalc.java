/*
 * Stand-in for the ad aggregator SDK's screen measures (named, and obfuscated as "a").
 */
package com.adsmogo.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class AdsMogoScreenCalc {
    public static double getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    public static int convertToScreenPixels(int dips, double density) {
        return (int) (dips * density + 0.5);
    }

    public static int dipToPixels(int dips, double density) {
        return convertToScreenPixels(dips, density);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    public static double a(Activity activity) {
        return getDensity(activity);
    }

    public static int a(int dips, double density) {
        return convertToScreenPixels(dips, density);
    }

    public static int[] a(Context context) {
        return getScreenSize(context);
    }
}
