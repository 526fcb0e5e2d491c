/*
 * Response shape for the bank list. data.bankInfos holds code-and-name entries, read only through
 * getters.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

/**
 * 银行列表
 */
public class BankBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private ArrayList<BankEntity> bankInfos;

        public ArrayList<BankEntity> getBankInfos() { return bankInfos; }
    }

    public static class BankEntity {
        private String code;
        private String name;

        public String getCode() { return code; }

        public String getName() { return name; }
    }
}
