/*
 * Describes one outlet together with the staff bound to it: a list of manager assistants and a
 * single client assistant. Its nested types are plain public-field holders with no parcelling or
 * other behavior.
 */
package com.caldalor.sales.model.bean;

import java.util.List;

public class OutletBindedBean {
    /**
     * 网点信息
     */
    public OutletEntity mOutletInfo;
    /**
     * 店长助理
     */
    public List<OutletManagerEntity> managerAssistantInfos;
    /**
     * 客户助理
     */
    public OutletManagerEntity clientAssistantInfo;

    public static class OutletManagerEntity {
        /**
         * 工号
         */
        public String oaId;
        /**
         * 职务
         */
        public String oaJob;
        /**
         * 姓名
         */
        public String oaName;
    }

    /**
     * A smaller outlet record than the parcelable one in OutletBean, carrying only the MM number,
     * code and name.
     */
    public static class OutletEntity {
        /**
         * MM号
         */
        public String mmId;
        /**
         * 网点code
         */
        public String outletCode;
        /**
         * 网点名称
         */
        public String outletName;
    }

}
