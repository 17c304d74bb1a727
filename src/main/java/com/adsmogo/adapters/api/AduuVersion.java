/*
 * Holds the fixed number 100 in one public compile-time constant.
 */
package com.adsmogo.adapters.api;

public class AduuVersion {
    public static final int version = 100;

}
