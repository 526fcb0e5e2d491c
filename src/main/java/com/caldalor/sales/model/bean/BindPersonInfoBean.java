/*
 * Response shape whose data is the list of managers itself, not an object wrapping it. Each entry
 * carries ids, name, job name and a count of bound stores.
 */
package com.caldalor.sales.model.bean;

import java.util.List;

/**
 * 可绑定门店的客户经理或服务经理列表
 */
public class BindPersonInfoBean extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String oaId;
        private String name;
        private String jobName;
        private String userCodeNo;
        /**
         * Held as an int, so a count that is never set reads as 0.
         */
        private int bindAssistantCount;

        public String getOaId() { return oaId; }

        public String getName() { return name; }

        public String getJobName() { return jobName; }

        public String getUserCodeNo() { return userCodeNo; }

        /**
         * 已绑定门店数
         */
        public int getBindAssistantCount() { return bindAssistantCount; }
    }
}
