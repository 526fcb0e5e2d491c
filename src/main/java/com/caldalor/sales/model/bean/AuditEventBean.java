/*
 * Response shape for the audit history. data.evnetList holds the events, each with a name, date
 * and content, and the bean exposes them only through getters.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

/**
 * 审核记录 (商户或门店), 按时间先后
 */
public class AuditEventBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private ArrayList<EventEntity> evnetList;

        public ArrayList<EventEntity> getEvnetList() { return evnetList; }
    }

    public static class EventEntity {
        private String eventName;
        private String eventDate;
        private String eventContent;

        public String getEventName() { return eventName; }

        public String getEventDate() { return eventDate; }

        public String getEventContent() { return eventContent; }
    }
}
