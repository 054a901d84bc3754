/*
 * Hashes a string's UTF-8 bytes with the imported MD5 helper and returns that helper's string
 * unchanged.
 */
package com.bralazo.wk.util;

import com.dravonex.pay.wx.MD5;

import java.nio.charset.StandardCharsets;

public class MD5Util {

    /**
     * 32 位小写 MD5
     */
    public static String encrypt2ToMD5(String str) {
        return MD5.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }
}
