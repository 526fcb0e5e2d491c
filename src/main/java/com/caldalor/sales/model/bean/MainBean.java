/*
 * Pairs a text string with an int named drawableRes; both are public.
 */
package com.caldalor.sales.model.bean;

public class MainBean {
    public String strContent;
    public int drawableRes;
}
