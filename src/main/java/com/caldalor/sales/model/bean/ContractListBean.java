/*
 * Holds a contract list whose total is a string, with per-contract summaries whose public string
 * fields are read and written directly, without accessors.
 */
package com.caldalor.sales.model.bean;

import java.util.List;

public class ContractListBean {

    public String totalNum;
    public List<ContractEntity> contractInfos;

    public static class ContractEntity {
        public String contractNumber;
        public String merchantName;
        public String contractType;
        public String signDate;
        public String status;
    }
}
