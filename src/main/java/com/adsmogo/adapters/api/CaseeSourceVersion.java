/*
 * Version constant 100, the same value CaseeSourceAdapter logs when it loads.
 */
package com.adsmogo.adapters.api;

public class CaseeSourceVersion {
    public static final int version = 100;
}
