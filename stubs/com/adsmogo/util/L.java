/*
 * Stand-in for the ad aggregator SDK's logger: the adapters call it by level names and by their obfuscated
 * letters (a info, b debug, c verbose, d warn, e error); all go to android.util.Log.
 */
package com.adsmogo.util;

import android.util.Log;

public class L {
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void verbose(String tag, String msg) { Log.v(tag, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    public static void a(String tag, String msg) { info(tag, msg); }
    public static void b(String tag, String msg) { debug(tag, msg); }
    public static void c(String tag, String msg) { verbose(tag, msg); }
    public static void d(String tag, String msg) { warn(tag, msg); }
    public static void e(String tag, String msg) { error(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { error(tag, msg, t); }
}
