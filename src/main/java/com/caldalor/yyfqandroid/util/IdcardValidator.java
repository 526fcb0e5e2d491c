/*
 * Validates 18-character resident ID numbers in stages: format, region prefix, birth date, then
 * check character, stopping at the first failure. Each failure stores its message through fail,
 * which getErrorInfo then returns, so read the message only after isValid has been called. Success
 * clears the message. The input is trimmed and upper-cased first, so a lowercase x is accepted.
 */
package com.caldalor.yyfqandroid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 18位居民身份证号校验:省级地区码、出生日期、末位校验码。isValid失败后getErrorInfo给出原因。
 */
public class IdcardValidator {
    /**
     * Only the first two digits are checked against this list; the rest of the region code is not
     * checked.
     */
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
            "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82");
    /**
     * Each of the first 17 digits is multiplied by the weight at the same index.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private String errorInfo = "";

    public boolean isValid(String idcard) {
        if (idcard == null || idcard.trim().length() == 0) {
            return fail("请输入身份证号");
        }
        String id = idcard.trim().toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            return fail("身份证号应为18位");
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return fail("身份证号地区编码错误");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates that do not exist, such as 20230230, and sends them to
        // the ParseException branch.
        format.setLenient(false);
        try {
            Date birthday = format.parse(id.substring(6, 14));
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
                return fail("身份证号出生日期不在有效范围内");
            }
        } catch (ParseException e) {
            return fail("身份证号出生日期无效");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 picks the expected last character; for example, a remainder
        // of 2 selects 'X' and a remainder of 0 selects '1'.
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return fail("身份证号校验码错误");
        }
        errorInfo = "";
        return true;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    private boolean fail(String info) {
        errorInfo = info;
        return false;
    }
}
