/*
 * Stand-in for the ad aggregator SDK's tools: digest, the MD5 hex of a text (the networks' request tokens).
 */
package com.adsmogo.util;

import com.adsmogo.encryption.MD5;

public class AdsMogoUtilTool {
    public static String digest(String text) {
        return MD5.a(text);
    }
}
