/*
 * Holds the fixed number 101 in one public compile-time constant.
 */
package com.adsmogo.adapters.api;

public class APIVersion {
    public static final int version = 101;
}
