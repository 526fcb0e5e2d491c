/*
 * Row type codes for getType. Several share a value (TYPE_TITLE, TYPE_INFOS and TYPE_EMPTY are all
 * 0), so a code only has meaning within one list's set.
 */
package com.caldalor.sales.model.bean;

public interface BaseAdapterTypeBean {

    int getType();
    int TYPE_TITLE = 0;
    int TYPE_INFOS = 0;
    int TYPE_ITEM = 1;
    int TYPE_CERTIFICATE = 1;
    int TYPE_LONG_TEXT = 2;
    int TYPE_ITEM1 = 2;
    int TYPE_EMPTY = 0;
    int TYPE_CONTRACT_INFO = 1;
    int TYPE_CONTRACT_TITLE = 2;
    int TYPE_CONTRACT_PHOTO = 3;
    int TYPE_CONTRACT_DRAWABLE = 4;
    int TYPE_CONTRACT_LINE = 5;
    int TYPE_CONTRACT_DIVIDER = 0;
}
