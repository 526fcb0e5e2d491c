/*
 * Holds a store contact response: a DataEntity with a total and a list of ContactInfo entries.
 * Each entry is a PinnedItemBean grouped by the pinyin of the contact's name. ContactInfo serves
 * both for real contacts and, through buildSectionItem, for section header entries that carry only
 * a type and section letter. Every class here is Serializable. buildPinyin must have run on an
 * entry before filter or buildSectionItem is used on it.
 */
package com.caldalor.sales.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreContactBean extends BaseBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        /**
         * Total as reported by the data. It is kept separately from contactInfoList and never
         * checked against that list's size.
         */
        private int infoTotal;
        private ArrayList<ContactInfo> contactInfoList;

        public ArrayList<ContactInfo> getContactInfoList() {
            return contactInfoList;
        }

        public int getInfoTotal() {
            return infoTotal;
        }

        public void setContactInfoList(ArrayList<ContactInfo> contactInfoList) {
            this.contactInfoList = contactInfoList;
        }

        public void setInfoTotal(int infoTotal) {
            this.infoTotal = infoTotal;
        }
    }

    public static class ContactInfo extends PinnedItemBean implements Serializable {
        private String contactId;
        private String name;
        private String phone;
        private String mobile;
        private String addr;
        private String position;
        private String email;
        private String wechat;
        private String remark;
        private String businessName;

        /**
         * Regular contact entry; its section and pinyin stay unset until buildPinyin runs.
         */
        public ContactInfo() {
            super(PinnedItemBean.ITEM);
        }

        /**
         * Builds an entry with a given section, used for header entries. The superclass turns any
         * type other than ITEM or SECTION into ITEM.
         */
        public ContactInfo(int type, String section) {
            super(type);
            this.section = section;
        }

        /**
         * Item carrying only an ID; every other field stays null.
         */
        public ContactInfo(String contactId) {
            super(PinnedItemBean.ITEM);
            this.contactId = contactId;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getAddr() {
            return addr;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPosition() {
            return position;
        }

        public String getRemark() {
            return remark;
        }

        public String getWechat() {
            return wechat;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * The header entry copies this contact's section, so buildPinyin must have set that
         * section first. Otherwise the header's section is null.
         */
        @Override
        public PinnedItemBean buildSectionItem() {
            return new ContactInfo(PinnedItemBean.SECTION, section);
        }

        /**
         * The contact name drives both the section and the pinyin in buildPinyin.
         */
        @Override
        public String getConvertString() {
            return name;
        }

        @Override
        public boolean filter(String key) {
            // Matches when the key occurs in the pinyin or in the name, phone, mobile or business
            // name. Matching is case-sensitive, and buildPinyin lower-cases converted pinyin, so
            // only a lower-case key can match it. pinyin is read without a null check, so calling
            // this on an entry that buildPinyin has not processed throws NullPointerException.
            // Header entries are such entries unless buildPinyin is called on them. An empty key
            // matches every processed entry.
            return pinyin.contains(key)
                    || (!TextUtils.isEmpty(name) && name.contains(key))
                    || (!TextUtils.isEmpty(phone) && phone.contains(key))
                    || (!TextUtils.isEmpty(mobile) && mobile.contains(key))
                    || (!TextUtils.isEmpty(businessName) && businessName.contains(key));
        }
    }
}
