/*
 * Response shape for the stores under one merchant: data holds a total and outletList of
 * StoreEntity rows. Their predicates read status for the audit and ostatus for freeze and
 * termination.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

/**
 * 商户下的门店列表
 */
public class MerchantStoreBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private int infoTotal;
        private ArrayList<StoreEntity> outletList;

        public int getInfoTotal() { return infoTotal; }

        public ArrayList<StoreEntity> getOutletList() { return outletList; }
    }

    /**
     * States as in StoresBean.MOutletDtosEntity: status for the audit, ostatus for freeze and
     * termination.
     */
    public static class StoreEntity {
        private String outletId;
        private String outletName;
        private String ophyCityName;
        private String ophyDistrictName;
        private String ophyAddLine;
        private String oapplyDate;
        private String ofirstCheckDate;
        /**
         * 负责人
         */
        private String person;
        private int status;
        private int ostatus;

        public String getOutletId() { return outletId; }

        public String getOutletName() { return outletName; }

        /**
         * Joins city, district and street line with no separator and treats each null part as
         * empty. City "A市", district null and line "B路" give "A市B路"; three nulls give "".
         */
        public String getAddressDetail() {
            return (ophyCityName == null ? "" : ophyCityName) + (ophyDistrictName == null ? "" : ophyDistrictName)
                    + (ophyAddLine == null ? "" : ophyAddLine);
        }

        public String getOapplyDate() { return oapplyDate; }

        public String getOfirstCheckDate() { return ofirstCheckDate; }

        public String getPerson() { return person; }

        public boolean isStatePending() { return status == 1; }

        public boolean isStateReturned() { return status == 2; }

        public boolean isAuditSuccess() { return status == 6; }

        public boolean isStateRefused() { return status == 7; }

        /**
         * Uses the same three cancel codes as merchant rows. Codes outside 1, 2, 6, 7, 8, 10 and
         * 12 match no audit predicate.
         */
        public boolean isStateCancel() { return status == 8 || status == 10 || status == 12; }

        public boolean isStateFreeze() { return ostatus == 3; }

        public boolean isStateTerminated() { return ostatus == 4; }
    }
}
