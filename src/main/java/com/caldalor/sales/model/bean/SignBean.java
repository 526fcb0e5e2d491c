/*
 * Plain holder for a signature request's fields: user ID, page type, timestamp, URL, signature and
 * a random number, all kept as strings.
 */
package com.caldalor.sales.model.bean;

public class SignBean {
    /**
     * 销售ID
     */
    public String userId;
    /**
     * 页面类型
     */
    public String pagetype;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * url响应地址
     */
    public String url;
    /**
     * 签名
     */
    public String sign;
    /**
     * 随机数
     */
    public String randomNum;
}
