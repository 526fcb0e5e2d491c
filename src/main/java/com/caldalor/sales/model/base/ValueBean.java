/*
 * Adapter item type that also supplies five string values, getValue through getValue4.
 */
package com.caldalor.sales.model.base;

import com.caldalor.sales.model.bean.BaseAdapterTypeBean;

public interface ValueBean extends BaseAdapterTypeBean {

    public String getValue();

    public String getValue1();

    public String getValue2();

    public String getValue3();

    public String getValue4();
}
