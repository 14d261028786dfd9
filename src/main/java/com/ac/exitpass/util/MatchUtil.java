/*
 * Checks a string against an 11-digit mainland mobile pattern; null fails.
 */
package com.ac.exitpass.util;

public class MatchUtil {

    /** 大陆手机号：11 位，1[3-9] 开头 */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
