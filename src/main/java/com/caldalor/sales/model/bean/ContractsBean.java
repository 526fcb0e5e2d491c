/*
 * Models one page of a contract list: allCount and currentCount hold the counts, and
 * businessContractInfoList holds the entries. Each ContractsEntity keeps the raw values next to
 * display fields, namely formatted contract and order numbers and SpannableString amounts. In this
 * class those display fields are assigned only by their setters, so they stay null until a caller
 * fills them. Status checks use the int contractStatusCode, while contractStatus keeps the string
 * form.
 */
package com.caldalor.sales.model.bean;

import android.text.SpannableString;

import java.util.ArrayList;

public class ContractsBean extends BaseBean {

    private int allCount;
    private int currentCount;


    private ArrayList<ContractsEntity> businessContractInfoList;

    public int getAllCount() {
        return allCount;
    }

    /**
     * Returns the stored list itself, not a copy, and null if the field was never assigned.
     */
    public ArrayList<ContractsEntity> getBusinessContractInfoList() {
        return businessContractInfoList;
    }

    public int getCurrentCount() {
        return currentCount;
    }


    public static class ContractsEntity {
        private int businessSum;
        /**
         * Styled counterpart of the int businessSum. Nothing in this class derives it from the
         * int, so it stays null until setBusinessSumStr is called.
         */
        private SpannableString businessSumStr;//金额
        private String businessType;
        private String contractNo;
        private String contractNoFmt;
        private String contractStatus;
        private int contractStatusCode;
        private String contractTime;
        private int creditAmount;
        private SpannableString creditAmountStr;//借款金额
        private String customerId;
        private String customerName;
        private int insFlag;
        /**
         * Unlike the int flag in the detail bean, isActive here is a string, and getIsActive
         * returns it as-is with no boolean helper.
         */
        private String isActive;
        private String orderId;//订单号
        private String orderIdFmt;//订单号


        public String getOrderTime() {
            return orderTime;
        }

        private String orderTime;
        private int productType;
        private String tipMsg;
        private int vipFlag;

        public String getTipMsg() {
            return tipMsg;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getIsActive() {
            return isActive;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Compares only the int contractStatusCode and ignores the contractStatus string. With a
         * code of 3, isState(3) is true and isState(4) is false.
         */
        public boolean isState(int state) {
            return contractStatusCode == state;
        }

        /**
         * True only when vipFlag equals exactly 1.
         */
        public boolean isVIP() {
            return vipFlag == 1;
        }


        public boolean isIns() {
            return insFlag == 1;
        }

        public String getOrderIdFmt() {
            return orderIdFmt;
        }

        public String getBusinessType() {
            return businessType;
        }

        public int getCreditAmount() {
            return creditAmount;
        }

        public int getProductType() {
            return productType;
        }

        public SpannableString getBusinessSumStr() {
            return businessSumStr;
        }

        public SpannableString getCreditAmountStr() {
            return creditAmountStr;
        }

        public void setBusinessSumStr(SpannableString businessSumStr) {
            this.businessSumStr = businessSumStr;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setContractNoFmt(String contractNoFmt) {
            this.contractNoFmt = contractNoFmt;
        }

        public void setCreditAmountStr(SpannableString creditAmountStr) {
            this.creditAmountStr = creditAmountStr;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderIdFmt(String orderIdFmt) {
            this.orderIdFmt = orderIdFmt;
        }


        public int getBusinessSum() {
            return businessSum;
        }

        public String getContractNoFmt() {
            return contractNoFmt;
        }

        public String getContractStatus() {
            return contractStatus;
        }

        public String getContractTime() {
            return contractTime;
        }


        /**
         * True only when productType equals 2. Any other value, including the int default 0, gives
         * false.
         */
        public boolean isCashType() {
            return productType == 2;
        }


        public int getContractStatusCode() {
            return contractStatusCode;
        }


    }
}
