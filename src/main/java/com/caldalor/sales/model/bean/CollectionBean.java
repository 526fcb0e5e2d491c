/*
 * Serializable response bean for a list of reminder entries with a total count. Each
 * CollectionsEntity holds a contract id, a creation time, a loan amount, a customer name and
 * mobile, and a reminder id.
 */
package com.caldalor.sales.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BaseBean does not implement Serializable, so Java serialization skips its code, resultMsg and
 * system fields. When the object is read back, BaseBean's no-arg constructor resets those fields
 * to their defaults.
 */
public class CollectionBean extends BaseBean implements Serializable {

    /**
     * Nothing in this class assigns count, so it reads 0 unless it is set from outside.
     */
    private int count;
    private ArrayList<CollectionsEntity> salerRemindList;

    public int getCount() {
        return count;
    }

    public ArrayList<CollectionsEntity> getSalerRemindList() {
        return salerRemindList;
    }

    public void setSalerRemindList(ArrayList<CollectionsEntity> list) {
        salerRemindList = list;
    }

    public static class CollectionsEntity implements Serializable {
        private String contractId;
        private String createTime;
        /**
         * The loan amount is a float, so fractional amounts are held only approximately.
         */
        private float loanAmount;//借款金额
        private String customerMobole;
        private String customerName;
        private String remindId;//提醒id

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public float getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(float loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getRemindId() {
            return remindId;
        }

        public void setRemindId(String remindId) {
            this.remindId = remindId;
        }

        public String getCustomerName() {

            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMobole() {
            return customerMobole;
        }

        public void setCustomerMobole(String customerMobole) {
            this.customerMobole = customerMobole;
        }
    }
}
