/*
 * Holds a redirect address and a token as two public string fields, with no behavior.
 */
package com.caldalor.sales.model.bean;

public class O2OBean {
    /**
     * 跳转地址
     */
    public String redirectUrl;
    /**
     * token
     */
    public String token;

}
