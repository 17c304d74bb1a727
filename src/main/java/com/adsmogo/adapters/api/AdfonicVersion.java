/*
 * Holds the fixed number 100 in one public compile-time constant.
 */
package com.adsmogo.adapters.api;

public class AdfonicVersion {
    public static final int version = 100;

}
