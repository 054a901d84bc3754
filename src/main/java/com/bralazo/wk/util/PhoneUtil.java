/*
 * Null-safe check that the whole string is 1, then a digit from 3 to 9, then nine more digits.
 */
package com.bralazo.wk.util;

import java.util.regex.Pattern;

public class PhoneUtil {

    /**
     * 中国大陆手机号：11位，以13-19开头
     */
    public static boolean CheckMobilePhoneNum(String phoneNum) {
        return phoneNum != null && Pattern.matches("^1[3-9]\\d{9}$", phoneNum);
    }
}
