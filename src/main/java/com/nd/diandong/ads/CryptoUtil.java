/*
 * Encryption and hex output used by the stats upload.
 */
package com.nd.diandong.ads;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil
{
    public static byte[] encrypt(byte[] data, SecretKeySpec key) throws Exception
    {
        // A bare "AES" takes the provider's default mode and padding, so whoever decrypts must use
        // that same default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
    
    /**
     * Lowercase hex, two digits a byte.
     */
    public static String toHexString(byte[] data)
    {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops the sign bits of a negative byte: 0xAB gives indexes
            // 10 and 11.
            builder.append(AdConfig.HEX_DIGITS.charAt((data[i] >> 4) & 0x0f));
            builder.append(AdConfig.HEX_DIGITS.charAt(data[i] & 0x0f));
        }
        return builder.toString();
    }
}
