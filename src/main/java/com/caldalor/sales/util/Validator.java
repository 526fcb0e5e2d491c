package com.caldalor.sales.util;

import android.app.Activity;
import android.text.TextUtils;

import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.regex.Pattern;

public class Validator {

    public static boolean checkNotEmpty(Activity activity, String content, String error) {
        boolean result = true;
        if(TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, error);
            result = false;
        }
        return result;
    }

    /**
     * An empty pattern always fails and shows no toast. Empty content passes, so this suits
     * optional fields.
     */
    public static boolean checkPattern(Activity activity, String content, String pattern, String error) {
        boolean result = false;
        if(!TextUtils.isEmpty(pattern)) {
            if(!TextUtils.isEmpty(content) && !Pattern.compile(pattern).matcher(content).matches()) {
                ToastUtils.showToast(activity, error);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Like checkPattern, but empty content fails and shows emptyError.
     */
    public static boolean checkPatternNotEmpty(Activity activity, String content, String pattern, String emptyError, String patternError) {
        boolean result = false;
        if(!TextUtils.isEmpty(pattern)) {
            if(TextUtils.isEmpty(content)) {
                ToastUtils.showToast(activity, emptyError);
            } else if(!Pattern.compile(pattern).matcher(content).matches()) {
                ToastUtils.showToast(activity, patternError);
            }else {
                result = true;
            }
        }
        return result;
    }

    // at least one letter and one digit, with length between 6-16
    public static boolean isValidPassword(String pass) {
        // Only ASCII letters and digits are allowed; any other character rejects the password.
        return !TextUtils.isEmpty(pass)
                && !matchesRegex(pass, "^[0-9]+$")
                && !matchesRegex(pass, "^[a-zA-Z]+$")
                && pass.length() >= 6
                && pass.length() <= 16
                && matchesRegex(pass, "^[a-zA-Z0-9]+$");
    }

    /**
     * An empty regex returns false. Otherwise value must not be null. The pattern is compiled on
     * every call.
     */
    public static boolean matchesRegex(String value, String regex) {
        if(TextUtils.isEmpty(regex)) {
            return false;
        }
        return Pattern.compile(regex).matcher(value).matches();
    }

    public static boolean isValidShortText(String value) {
        return !TextUtils.isEmpty(value) && value.length() <= 15 && matchesRegex(value, "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
    }

    /**
     * The text "null" in any case counts as empty. Example: defaultIfEmpty("Null", "--") returns
     * "--".
     */
    public static String defaultIfEmpty(String in, String out) {
        return ((TextUtils.isEmpty(in) || in.toLowerCase().equals("null")) ? out : in);
    }

    /**
     * Needs 11 digits starting with 1 and an allowed prefix. Example: "15412345678" fails because
     * 154 is not in 5[0-35-9].
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && Pattern.compile("^1([36789][0-9]|4[57]|5[0-35-9])\\d{8}$").matcher(phone).matches();
    }

    public static String orDash(String content) {
        return defaultIfEmpty(content, "--");
    }

    /**
     * Same emptiness rule as defaultIfEmpty.
     */
    public static boolean isEmptyOrNull(String content) {
        return TextUtils.isEmpty(content) || content.toLowerCase().equals("null");
    }

}
