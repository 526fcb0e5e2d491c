/*
 * Notice list response with public fields. noticeInfoList holds rows of id, title, times and the
 * read flag, which is kept as the string "Y" or "N".
 */
package com.caldalor.sales.model.bean;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeBean {

    public List<NoticeEntity> noticeInfoList;

    public static class NoticeEntity {
        public String noticeId;
        public String title;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        public String publishTime;
        public String startTime;
        /**
         * "Y" 已读, "N" 未读
         */
        public String hasReaded;
    }
}
