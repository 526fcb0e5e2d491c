package com.caldalor.yyfqandroid.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null变为空串,并去掉首尾空白
     */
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
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 1开头的11位数字
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 非空且全为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
