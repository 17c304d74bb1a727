/*
 * Stand-in for the ad aggregator SDK's MD5 helper: the lower-case hex MD5 of a text's UTF-8 bytes.
 */
package com.adsmogo.encryption;

public class MD5 {
    public static String a(String text) {
        return SHA1.hex("MD5", text);
    }
}
