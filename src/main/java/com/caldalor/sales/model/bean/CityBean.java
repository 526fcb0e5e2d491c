/*
 * Code-and-name pair for one administrative level, fixed at construction. toString returns only
 * the name, so the code never shows in a picker.
 */
package com.caldalor.sales.model.bean;

/**
 * 省、市或区县: 行政区划代码和名称
 */
public class CityBean {
    private String cityCode;
    private String cityName;

    public CityBean(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public String getCityCode() { return cityCode; }

    public String getCityName() { return cityName; }

    /**
     * The picker shows an item's toString().
     */
    @Override
    public String toString() { return cityName; }
}
