/*
 * Represents one body row of a report table: four data cells with their units, plus index, owner,
 * date and user details and an optional link to its ReportHead. Its ValueBean slots shift the data
 * by one. getValue is the first data cell, slots 1 to 3 are data cells two to four, and slot 4 is
 * always null. concat merges units into the data in place, so the displayed values depend on
 * whether it has run.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.ValueBean;

public class ReportValue implements ValueBean {
    /**
     * Set by callers through setAdapterType; it is 0 until then and is what getType returns.
     */
    private int adapterType;
    private String oneData;
    private String oneUnit;

    private String twoData;
    private String twoUnit;

    private String threeData;
    private String threeUnit;

    private String fourData;
    private String fourUnit;
    /**
     * 看板指标各单位
     */
    private String indexUnit;
    private String indexCode;
    private String ownId;
    private String dataDate;
    private ReportHead head;
    private String userName;

    @Override
    public int getType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * Slot order is oneData, twoData, threeData, fourData and then null, so a row fills at most
     * four columns.
     */
    @Override
    public String getValue() {
        return oneData;
    }

    @Override
    public String getValue1() {
        return twoData;
    }

    @Override
    public String getValue2() {
        return threeData;
    }

    @Override
    public String getValue3() {
        return fourData;
    }

    @Override
    public String getValue4() {
        return null;
    }

    public String getDataDate() {
        return dataDate;
    }

    public String getFourData() {
        return fourData;
    }

    public String getFourUnit() {
        return fourUnit;
    }

    public ReportHead getHead() {
        return head;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public String getIndexUnit() {
        return indexUnit;
    }

    public String getOneData() {
        return oneData;
    }

    public String getOneUnit() {
        return oneUnit;
    }

    public String getOwnId() {
        return ownId;
    }

    public String getThreeData() {
        return threeData;
    }

    public String getThreeUnit() {
        return threeUnit;
    }

    public String getTwoData() {
        return twoData;
    }

    public String getTwoUnit() {
        return twoUnit;
    }

    /**
     * Appends each unit to its data for columns two to four only; the first column is left as is.
     * Calling it twice appends the unit twice, so "12" with unit "%" becomes "12%" and then
     * "12%%". A null data or unit is joined as the text "null".
     */
    public void concat() {
        twoData = twoData + twoUnit;
        threeData = threeData + threeUnit;
        fourData = fourData + fourUnit;
    }

    /**
     * Links the row back to the table it belongs to; no other code here sets head.
     */
    public void setHead(ReportHead head) {
        this.head = head;
    }

    public String getUserName() {
        return userName;
    }
}
