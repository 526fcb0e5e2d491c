/*
 * Public fields holding an oaEmail and a contract number.
 */
package com.caldalor.sales.model.bean;

public class ContractApplyBean {

    public String oaEmail;
    public String contractNumber;

}
