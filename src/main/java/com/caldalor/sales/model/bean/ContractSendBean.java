/*
 * Pairs an email address with a contract number in two public, mutable fields.
 */
package com.caldalor.sales.model.bean;

public class ContractSendBean {
    public String oaEmail;
    public String contractNumber;

}
