/*
 * Looks up job titles by position code in a shared static map filled when the class loads.
 */
package com.caldalor.sales.api;

import java.util.HashMap;
import java.util.Map;

public class RoleNames {
    /**
     * 对应的岗位名称
     */
    public static Map<String, String> roleNames = new HashMap<>();

    /**
     * 初始化对应数据
     */
    static{
        // Keys must match exactly: 0 is unpadded and the rest use two digits, so 00 or 1 find
        // nothing.
        roleNames.put("0","无");
        roleNames.put("01","店员");
        roleNames.put("02","店长");
        roleNames.put("03","服务经理");
        roleNames.put("04","客户经理");
        roleNames.put("05","大客户经理");
        roleNames.put("06","销售经理");
        roleNames.put("07","城市经理");
        roleNames.put("08","大区总监");
        roleNames.put("09","副总经理");
        roleNames.put("10","总经理");
    }
}
