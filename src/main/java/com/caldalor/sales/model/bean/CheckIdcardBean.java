/*
 * Public fields for an ID card check status and a mobile number.
 */
package com.caldalor.sales.model.bean;

public class CheckIdcardBean {

    public String oaCardnoStatus;
    public String mobile;

}
