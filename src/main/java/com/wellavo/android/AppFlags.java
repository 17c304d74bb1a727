package com.wellavo.android;

/**
 * Internal confiugurations & switches.
 * 
 */
public final class AppFlags {
	// debug flag, default: false
	public static final boolean DEBUG = false;
}
