/*
 * Holds one global mutable flag, false until some code sets it.
 */
package com.caldalor.sales.api;

/**
 * 全局状态标识
 */
public class StateFlags {
    public static boolean enabled = false;
}
