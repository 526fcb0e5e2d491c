/*
 * Sends debug and error messages to Android's Log under a shared tag, all switchable off through
 * the static enabled flag; a null message is logged as an empty string.
 */
package com.caldalor.yyfqandroid.log;

import android.util.Log;

public class LogUtils {
    public static boolean enabled = true;
    public static String tag = "yyfqTag";

    public static void logDebug(final String message) {
        if (!enabled) {
            return;
        }

        Log.d(tag, null == message ? "" : message);
    }

    public static void logDebugTag(final String tag, final String message) {
        if (!enabled) {
            return;
        }
        Log.d(tag, null == message ? "" : message);
    }

    public static void logError(final String message) {
        if (!enabled) {
            return;
        }
        Log.e(tag, null == message ? "" : message);
    }
}
