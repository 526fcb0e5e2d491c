package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.ValueBean;

/**
 * A risk list row built on the client: a title row (value, value1 ...) or, with the type alone, a
 * row without values such as the no-data row.
 */
public class SimpleRiskValue implements ValueBean {
    private String value;
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private int type;

    public SimpleRiskValue(int type) {
        this.type = type;
    }

    public SimpleRiskValue(String value, String value1, String value2, String value3, String value4, int type) {
        this.value = value;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.type = type;
    }

    @Override
    public int getType() { return type; }

    @Override
    public String getValue() { return value; }

    @Override
    public String getValue1() { return value1; }

    @Override
    public String getValue2() { return value2; }

    @Override
    public String getValue3() { return value3; }

    @Override
    public String getValue4() { return value4; }
}
