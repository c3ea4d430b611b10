/*
 * Small string checks plus a converter from a zero-based index to a Chinese numeral.
 */
package com.example.threework.until;

import java.util.regex.Pattern;

public class StringUtil {

    private static final String[] NUMS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static boolean isBlank(String str) {
        // trim strips only characters up to U+0020, so other whitespace counts as content.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isMobileNum(String mobile) {
        // Accepts exactly 11 digits that start with 1; spaces, dashes or a country prefix fail.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * A 0-based index as the Chinese ordinal numeral: 0 gives 一, 10 gives 十一, 19 gives 二十.
     */
    public static String IntNumToStrNum(int index) {
        // Valid for index 0 to 98; outside that range the array lookup throws.
        int n = index + 1;
        if (n <= 10) {
            return NUMS[n - 1];
        }
        // For n from 11 to 99, e.g. n 25: 25/10 is 2, giving 二十, and 25%10 is 5, adding 五 for 二十五.
        String tens = n / 10 == 1 ? "十" : NUMS[n / 10 - 1] + "十";
        return n % 10 == 0 ? tens : tens + NUMS[n % 10 - 1];
    }
}
