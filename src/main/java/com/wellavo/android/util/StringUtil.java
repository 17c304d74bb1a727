/*
 * Null-tolerant checks and lenient parsing for authored text fields.
 */
package com.wellavo.android.util;

/**
 * Text helpers for the authored values.
 */
public class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The integer in part number field of a ';'-separated text ("2;p3" gives 2 for field 0), or
	 * defaultValue when that part is missing or no integer.
	 */
	public static int toInt(String text, int field, int defaultValue) {
		try {
			// Any failure falls back to the default, including null text, a field past the end, or
			// a non-number: "2;p3" with field 1 gives defaultValue.
			return Integer.parseInt(text.split(";")[field].trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
