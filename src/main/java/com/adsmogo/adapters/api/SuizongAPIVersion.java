/*
 * Holds the Suizong adapter version, logged when SuizongAPIAdapter loads.
 */
package com.adsmogo.adapters.api;

public class SuizongAPIVersion {

	public static final int version = 100;
}
