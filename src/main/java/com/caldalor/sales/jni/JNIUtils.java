/*
 * Exposes two native functions from the "bridge" library, which the static block loads when the
 * class initializes.
 */
package com.caldalor.sales.jni;

public class JNIUtils {

    static {
        System.loadLibrary("bridge");
    }

    public static native String getSign(String remove1, String remove2, String str);

    public static native String getSign1(String remove1, String remove2, String str);
}
