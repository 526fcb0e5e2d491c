/*
 * Notice detail response: noticeInfo carries the title, publish time and html content as public
 * strings.
 */
package com.caldalor.sales.model.bean;

/**
 * 公告详情; content 为 html
 */
public class NoticeDetailBean {

    public NoticeEntity noticeInfo;

    public static class NoticeEntity {
        public String title;
        public String publishTime;
        public String content;
    }
}
