/*
 * Writes every message at error level, whatever its kind, as "where: msg" under the tag.
 */
package com.wellavo.android.common;

import android.util.Log;

/**
 * The app's log: a tag, the place where it happened and the message.
 */
public class Logger {
	public static void log(String tag, String where, String msg) {
		Log.e(tag, where + ": " + msg);
	}
}
