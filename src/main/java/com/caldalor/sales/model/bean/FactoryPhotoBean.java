/*
 * Mutable holder pairing a name with a string value and an int titleIcon. The single constructor
 * sets all three together, and setters can change each one afterwards.
 */
package com.caldalor.sales.model.bean;

public class FactoryPhotoBean {
    private String name;
    private String value;
    private int titleIcon;

    public FactoryPhotoBean(String name, String value, int titleIcon) {
        this.name = name;
        this.value = value;
        this.titleIcon = titleIcon;
    }

    public String getName() {
        return name;
    }

    public int getTitleIcon() {
        return titleIcon;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
