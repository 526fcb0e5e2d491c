package com.caldalor.sales.model.bean;

/**
 * 描述：手机机器码信息
 */
public class MechineInfoBean {
    /**
     * 手机系统
     */
    public String phoneSystem;
    /**
     * 手机型号
     */
    public String phoneModel;
    /*
    * 手机品牌
    */
    public String phoneBrand;
    /**
     * 地址
     */
    public String ip;
    /**
     * 绑定imei
     */
    public String imei;
    /**
     * 物理地址
     */
    public String macAddress;
}
