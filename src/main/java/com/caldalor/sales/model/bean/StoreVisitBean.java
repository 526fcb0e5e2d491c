/*
 * Holds one visit record under the bean's data field through an extra wrapper: StoreVisitBean
 * carries a DataEntity, whose getData and setData read and write a single VisitLog. VisitLog is a
 * flat set of location, member, timing, content and code fields with plain getters and setters,
 * plus one derived check, isVisit.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

/**
 *  拜访详细记录
 */
public class StoreVisitBean extends BaseBean {

    /**
     * Null until setData is called.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Its only field is visitLog, but its accessors are named getData and setData, so callers
     * reach the log through getData().getData() on the outer bean.
     */
    public static class DataEntity {

        private VisitLog visitLog;

        public VisitLog getData() {
            return visitLog;
        }

        public void setData(VisitLog visitLog) {
            this.visitLog = visitLog;
        }

    }

    public static class VisitLog {
        private String addressDetil; // 地址详情
        private String businessId;  // 网点ID
        private String businessName;
        private String content;     // 内容
        private int eventType;      // 记录类型
        private String latitude;    // 纬度
        private String logId;
        /**
         * Latitude and longitude are both kept as strings; no conversion or range check is done
         * here.
         */
        private String longitude;
        private String memberComment;
        private String memberId;
        private String memberName;
        private String name;        // 名字
        private String nextTime;    // 下次拜访时间
        /**
         * Stored as an ArrayList and handed out as the same reference, so adding to the returned
         * list changes this record; it stays null if never set.
         */
        private ArrayList<String> photoUrlList;     // 图片列表
        private String position;    // 位置
        private String visitLevel;  // 等级
        private int visitResult;    // 状态
        /**
         * The only code that a method here tests, through isVisit; eventType, visitResult and
         * visitType are only stored and returned.
         */
        private int visitStyle;
        private String visitTime;   // 拜访时间
        private int visitType;

        public String getAddressDetil() {
            return addressDetil;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getContent() {
            return content;
        }

        public int getEventType() {
            return eventType;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLogId() {
            return logId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMemberComment() {
            return memberComment;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getName() {
            return name;
        }

        public String getNextTime() {
            return nextTime;
        }

        public ArrayList<String> getPhotoUrlList() {
            return photoUrlList;
        }

        public String getPosition() {
            return position;
        }

        public String getVisitLevel() {
            return visitLevel;
        }

        public int getVisitResult() {
            return visitResult;
        }

        public int getVisitStyle() {
            return visitStyle;
        }

        /**
         * Returns the stored text; this class does no date parsing or format check on either time
         * field.
         */
        public String getVisitTime() {
            return visitTime;
        }

        public int getVisitType() {
            return visitType;
        }

        /**
         * True only when visitStyle is 1; the default 0 and every other value give false.
         */
        public boolean isVisit(){
            return visitStyle == 1;
        }

        public void setAddressDetil(String addressDetil) {
            this.addressDetil = addressDetil;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMemberComment(String memberComment) {
            this.memberComment = memberComment;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNextTime(String nextTime) {
            this.nextTime = nextTime;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes made by the caller
         * show up here.
         */
        public void setPhotoUrlList(ArrayList<String> photoUrlList) {
            this.photoUrlList = photoUrlList;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setVisitLevel(String visitLevel) {
            this.visitLevel = visitLevel;
        }

        public void setVisitResult(int visitResult) {
            this.visitResult = visitResult;
        }

        public void setVisitStyle(int visitStyle) {
            this.visitStyle = visitStyle;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public void setVisitType(int visitType) {
            this.visitType = visitType;
        }
    }
}
