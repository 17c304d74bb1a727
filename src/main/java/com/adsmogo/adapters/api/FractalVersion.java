/*
 * Holds the version number the adapter logs when its class loads.
 */
package com.adsmogo.adapters.api;

public class FractalVersion {
	// version code 
	public static final int VERSION = 100;
}
