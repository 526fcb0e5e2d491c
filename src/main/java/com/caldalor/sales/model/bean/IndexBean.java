/*
 * Two public fields: a list of strings and an int array.
 */
package com.caldalor.sales.model.bean;

import java.util.List;

public class IndexBean {
    public List<String> prepareEventList; // 各评估需准备事项
    public int[] allowMenuList; // 允许显示的评估列表
}
