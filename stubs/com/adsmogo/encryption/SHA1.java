/*
 * Stand-in for the ad aggregator SDK's SHA-1 helper: the lower-case hex SHA-1 of a text's UTF-8 bytes.
 */
package com.adsmogo.encryption;

import java.security.MessageDigest;

public class SHA1 {
    public static String a(String text) {
        return hex("SHA-1", text);
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
