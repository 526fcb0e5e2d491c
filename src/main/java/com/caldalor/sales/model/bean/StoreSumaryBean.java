/*
 * Carries a summary of two counts and a list of visit log entries, wrapped in DataBean as the
 * bean's data field.
 */
package com.caldalor.sales.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 概要信息
 */
public class StoreSumaryBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Also Serializable, so serializing the outer bean can include this nested object; that works
     * only if the list actually assigned to visitLogList is serializable at run time.
     */
    public static class DataBean implements Serializable {

        private int contactNum;

        private List<VisitLogBean> visitLogList;
        private int visitNum;

        public int getContactNum() {
            return contactNum;
        }

        public List<VisitLogBean> getVisitLogList() {
            return visitLogList;
        }

        public int getVisitNum() {
            return visitNum;
        }

        public void setContactNum(int contactNum) {
            this.contactNum = contactNum;
        }

        /**
         * Keeps the list it is given, and the getter returns that same list, so changes made
         * through either reference show in this bean.
         */
        public void setVisitLogList(List<VisitLogBean> visitLogList) {
            this.visitLogList = visitLogList;
        }

        public void setVisitNum(int visitNum) {
            this.visitNum = visitNum;
        }


    }
}
