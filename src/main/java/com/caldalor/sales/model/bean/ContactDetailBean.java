/*
 * Response bean for one contact: DataEntity wraps a single ContactInfor, which carries the
 * contact's id, name, position, mobile and phone, wechat, email, address, remark and business
 * name. ContactInfor implements Android's Parcelable so it can be written into and rebuilt from a
 * Parcel. The Parcel constructor reads the ten strings back in exactly the order writeToParcel
 * writes them.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactDetailBean extends BaseBean{


    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {


        private ContactInfor contactInfo;


        public ContactInfor getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(ContactInfor contactInfo) {
            this.contactInfo = contactInfo;
        }
    }

    /**
     * Parcelable contact record. Its field order inside a Parcel is fixed jointly by writeToParcel
     * and the Parcel constructor.
     */
    public static class ContactInfor implements Parcelable {

        private String contactId;
        private String name;
        private String position;
        private String mobile;
        private String phone;
        private String wechat;
        private String email;
        private String addr;
        private String remark;
        private String businessName;

        public ContactInfor() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, contactId first and
         * businessName last. Adding, removing or reordering a field in one method but not the
         * other shifts every later value into the wrong field.
         */
        protected ContactInfor(Parcel in) {
            contactId = in.readString();
            name = in.readString();
            position= in.readString();
            mobile = in.readString();
            phone = in.readString();
            wechat = in.readString();
            email = in.readString();
            addr = in.readString();
            remark = in.readString();
            businessName = in.readString();
        }

        /**
         * Parcelable requires this public static CREATOR field; Android looks it up by name to
         * rebuild ContactInfor objects and arrays from a Parcel.
         */
        public static final Creator<ContactInfor> CREATOR = new Creator<ContactInfor>() {
            @Override
            public ContactInfor createFromParcel(Parcel in) {
                return new ContactInfor(in);
            }

            @Override
            public ContactInfor[] newArray(int size) {
                // Returns an array of the given size with every slot null.
                return new ContactInfor[size];
            }
        };

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * Builds a debug string of nine fields, contactId through remark, in a fixed format;
         * string concatenation prints a null field as "null".
         */
        @Override
        public String toString(){

            return "ContactInfo [contactId=" + contactId + ", name=" + name +
                    ", position=" + position + ", mobile=" + mobile +
                    ", phone=" + phone + ", wechat=" + wechat +
                    ", email=" + email +", addr=" + addr + ", remark=" + remark + "]";
        }

        /**
         * 0 means the Parcel holds no file descriptors or other special objects, only strings.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes ten strings. writeString accepts null, and the matching readString in the Parcel
         * constructor returns null, so unset fields come back as null after a round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contactId);
            dest.writeString(name);
            dest.writeString(position);
            dest.writeString(mobile);
            dest.writeString(phone);
            dest.writeString(wechat);
            dest.writeString(email);
            dest.writeString(addr);
            dest.writeString(remark);
            dest.writeString(businessName);
        }
    }

}
