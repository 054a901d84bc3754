/*
 * Hashes bytes with MD5 and returns the digest as lowercase hex.
 */
package com.dravonex.pay.wx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 小写十六进制的MD5摘要
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // Each byte is printed unsigned and padded to two digits, so the result is always
                // 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null only when no MD5 provider is available.
            return null;
        }
    }
}
