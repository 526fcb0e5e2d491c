/*
 * Immutable value carrying one filter change from the contracts screen: the constructor fixes the
 * dates, contract type, status code and keyword, and the getters only read them back.
 */
package com.caldalor.sales.common;

import com.caldalor.sales.model.bean.ContractTypeBean;

/**
 * Filter change posted by the contracts screen to its pages; a null value means "unchanged".
 */
public class ContractFilterEvent {

    /**
     * Start and end of the date range, kept as strings with no format check here.
     */
    private String startDate;
    private String endDate;
    private ContractTypeBean bean;
    private String statusCode;
    private String keyword;

    public ContractFilterEvent(String startDate, String endDate, ContractTypeBean bean, String statusCode, String keyword) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.bean = bean;
        this.statusCode = statusCode;
        this.keyword = keyword;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public ContractTypeBean getBean() {
        return bean;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getKeyword() {
        return keyword;
    }
}
