/*
 * Version constant 100, the same value AdwoApiAdapter logs when it loads.
 */
package com.adsmogo.adapters.api;

public class AdwoApiVersion {
    public static final int version = 100;
}
