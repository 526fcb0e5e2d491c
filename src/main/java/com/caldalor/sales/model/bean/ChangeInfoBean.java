/*
 * Public-field holder for one change record: content, title, ids, a competitor name, creation time
 * and photo URLs.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

public class ChangeInfoBean {

    public ChangeInfoEntity changeInfo;

    public static class ChangeInfoEntity {

        public String content;
        public String title;
        public String changeId;
        public String competitorsName;
        public String createTime;
        public ArrayList<String> photoUrlList;
    }
}
