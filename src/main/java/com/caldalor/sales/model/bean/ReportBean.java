/*
 * Holds a report's update time, owner ID and a list of report heads; isEmpty reports whether any
 * of those heads has body rows.
 */
package com.caldalor.sales.model.bean;

import java.util.Iterator;
import java.util.List;

public class ReportBean extends BaseBean {
    private String dataUpdateTime;
    private String oaId;
    private List<ReportHead> list;

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public List<ReportHead> getList() {
        return list;
    }

    public String getOaId() {
        return oaId;
    }

    /**
     * True when the list is null or empty, or when every head is itself empty. A single head that
     * has rows makes the result false.
     */
    public boolean isEmpty() {
        if (list == null || list.size() <= 0) return true;
        for (ReportHead head : list) {
            if (!head.isEmpty()) return false;
        }
        return true;
    }

}
