/*
 * Holds the WeiQian adapter version, logged when WeiQianAPIAdapter loads.
 */
package com.adsmogo.adapters.api;

public class WeiQianAPIVersion {

	public static final int version = 100;
}
