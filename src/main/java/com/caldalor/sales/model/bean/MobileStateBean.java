package com.caldalor.sales.model.bean;

/**
 * 手机号状态: 0 未注册, 1 未设置密码, 2 已设置密码
 */
public class MobileStateBean {
    public int mobileStatus;
}
