/*
 * Parses a decimal integer and returns -1 on any failure, including null input, so a parsed "-1"
 * looks the same as a failure.
 */
package com.caldalor.sales.util;

public class NumberUtils {

    public static int parseIntSafe(String str) {
        int i = -1;
        try {
            i = Integer.parseInt(str);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

}
