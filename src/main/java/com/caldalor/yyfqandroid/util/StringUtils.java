/*
 * Null-tolerant string helpers used for form checks and display.
 */
package com.caldalor.yyfqandroid.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String clean(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * 11位手机号隐去中间四位,如138****5678;其他原样返回
     */
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // Keeps the first three and last four characters; for example, "13812345678" becomes
        // "138****5678".
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static boolean isValidMobile(String mobile) {
        // Checks only for a leading 1 followed by ten more digits, 11 in total.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 非空且只由汉字、字母、数字组成(反馈标题的规则)
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }
}
