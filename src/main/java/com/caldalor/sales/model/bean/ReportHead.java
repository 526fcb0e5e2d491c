/*
 * Represents one report table: a board's code and name, up to four column header names, the body
 * rows and a product type. Through ValueBean it presents the board name and header names as the
 * value slots of a header row. getType returns an adapter type that callers set beforehand. Four
 * helpers classify the table by comparing productType with fixed codes.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.ValueBean;

import java.util.ArrayList;

public class ReportHead implements ValueBean {

    /**
     * Product type codes used by isCash, isPos, isRisk and isScore; the match is exact and
     * case-sensitive.
     */
    private static final String PRODUCT_CASH = "cash";
    private static final String PRODUCT_POS = "pos";
    private static final String PRODUCT_RISK = "risk";
    private static final String PRODUCT_SCORE = "score";

    private String boardCode;
    private String boardName;
    private String oneHeadName;
    private String twoHeadName;
    private String threeHeadName;
    private String fourHeadName;
    private ArrayList<ReportValue> bodyList;
    private String productType;

    /**
     * Not part of the report data. It stays 0 until setAdapterType is called and is what getType
     * returns.
     */
    private int adapterType;

    public String getBoardCode() {
        return boardCode;
    }

    public String getBoardName() {
        return boardName;
    }

    public ArrayList<ReportValue> getBodyList() {
        return bodyList;
    }

    public String getFourHeadName() {
        return fourHeadName;
    }

    public String getOneHeadName() {
        return oneHeadName;
    }

    public String getProductType() {
        return productType;
    }

    public String getThreeHeadName() {
        return threeHeadName;
    }

    public String getTwoHeadName() {
        return twoHeadName;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isEmpty() {
        return bodyList == null || bodyList.size() == 0;
    }

    @Override
    public int getType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * The first slot is the board name, and slots 1 to 4 carry header names one to four.
     */
    @Override
    public String getValue() {
        return boardName;
    }

    @Override
    public String getValue1() {
        return oneHeadName;
    }

    @Override
    public String getValue2() {
        return twoHeadName;
    }

    @Override
    public String getValue3() {
        return threeHeadName;
    }

    @Override
    public String getValue4() {
        return fourHeadName;
    }

    /**
     * Calls equals on productType, so a null product type makes all four checks throw
     * NullPointerException.
     */
    public boolean isCash() {
        return productType.equals(PRODUCT_CASH);
    }

    public boolean isPos() {
        return productType.equals(PRODUCT_POS);
    }

    public boolean isScore() {
        return productType.equals(PRODUCT_SCORE);
    }

    public boolean isRisk() {
        return productType.equals(PRODUCT_RISK);
    }
}
