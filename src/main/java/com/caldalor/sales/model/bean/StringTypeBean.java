package com.caldalor.sales.model.bean;

/**
 * One "name : value" row of a detail list; type picks the row layout (text, image, long text...).
 */
public class StringTypeBean implements BaseAdapterTypeBean {
    private String name;
    private String value;
    private int type;

    public StringTypeBean(String name, String value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() { return name; }

    public String getValue() { return value; }

    @Override
    public int getType() { return type; }
}
