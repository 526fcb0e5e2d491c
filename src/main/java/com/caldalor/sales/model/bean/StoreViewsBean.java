/*
 * Holds one business outlet's detail record under the bean's data field, and makes that record an
 * Android Parcelable so it can be written into a Parcel and rebuilt from it. writeToParcel and the
 * Parcel constructor handle the fields one by one in a fixed order, and CREATOR calls that
 * constructor, so the two sequences must stay in step. The remaining members are plain getters and
 * setters, plus isPublic, which turns the int flag into a boolean.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网点详细信息 视图
 */
public class StoreViewsBean extends BaseBean {

    private StoreDetail data;

    public StoreDetail getData() {
        return data;
    }

    public void setData(StoreDetail data) {
        this.data = data;
    }

    public static class StoreDetail implements Parcelable {
        private String businessAddr;
        private String businessAddressDetil;
        private String businessCode;
        private String businessEmail;
        private String businessId;
        /**
         * Coordinates are held as text; nothing here parses them into numbers or checks their
         * range.
         */
        private String businessLatitude;
        private String businessLongitude;
        private String businessName;
        private String businessPhone;
        /**
         * An int flag that isPublic reads as a boolean; getIsPublic returns the raw value, so both
         * accessors exist side by side.
         */
        private int isPublic;
        private int kaType;
        private int levelType;
        private String mainProduct;
        private int partnerType;
        private String remark;
        private int shopNum;
        private int sourceType;

        /**
         * Leaves every field at its default, null or 0, to be filled through the setters.
         */
        public StoreDetail() {
        }


        /**
         * Reads the 17 fields in exactly the order writeToParcel writes them: three strings, five
         * ints, eight strings, then isPublic. Parcel values carry no names, so moving, adding or
         * removing a read without the matching write shifts every later value into the wrong
         * field.
         */
        protected StoreDetail(Parcel in) {
            businessId = in.readString();
            businessCode = in.readString();
            businessName = in.readString();
            partnerType = in.readInt();
            sourceType = in.readInt();
            levelType = in.readInt();
            kaType = in.readInt();
            shopNum = in.readInt();
            mainProduct = in.readString();
            businessAddr = in.readString();
            businessLatitude = in.readString();
            businessLongitude = in.readString();
            businessAddressDetil = in.readString();
            businessPhone = in.readString();
            businessEmail = in.readString();
            remark = in.readString();
            isPublic = in.readInt();
        }

        /**
         * Android looks up this static field, which must be named CREATOR, to rebuild StoreDetail
         * objects from a Parcel; createFromParcel hands the Parcel to the protected constructor.
         */
        public static final Creator<StoreDetail> CREATOR = new Creator<StoreDetail>() {
            @Override
            public StoreDetail createFromParcel(Parcel in) {
                return new StoreDetail(in);
            }

            @Override
            public StoreDetail[] newArray(int size) {
                // Returns an array of the requested size in which every slot is null.
                return new StoreDetail[size];
            }
        };

        public String getBusinessAddr() {
            return businessAddr;
        }

        public String getBusinessAddressDetil() {
            return businessAddressDetil;
        }

        public String getBusinessCode() {
            return businessCode;
        }

        public String getBusinessEmail() {
            return businessEmail;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessLatitude() {
            return businessLatitude;
        }

        public String getBusinessLongitude() {
            return businessLongitude;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }

        public int getIsPublic() {
            return isPublic;
        }

        public int getKaType() {
            return kaType;
        }

        public int getLevelType() {
            return levelType;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public int getPartnerType() {
            return partnerType;
        }

        public String getRemark() {
            return remark;
        }

        public int getShopNum() {
            return shopNum;
        }

        public int getSourceType() {
            return sourceType;
        }


        /**
         * True only for the value 1; 0, 2 or -1 all give false.
         */
        public boolean isPublic() {
            return isPublic == 1;
        }

        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public void setBusinessAddressDetil(String businessAddressDetil) {
            this.businessAddressDetil = businessAddressDetil;
        }

        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public void setBusinessEmail(String businessEmail) {
            this.businessEmail = businessEmail;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setBusinessLatitude(String businessLatitude) {
            this.businessLatitude = businessLatitude;
        }

        public void setBusinessLongitude(String businessLongitude) {
            this.businessLongitude = businessLongitude;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public void setBusinessPhone(String businessPhone) {
            this.businessPhone = businessPhone;
        }

        public void setIsPublic(int isPublic) {
            this.isPublic = isPublic;
        }

        public void setKaType(int kaType) {
            this.kaType = kaType;
        }

        public void setLevelType(int levelType) {
            this.levelType = levelType;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public void setPartnerType(int partnerType) {
            this.partnerType = partnerType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShopNum(int shopNum) {
            this.shopNum = shopNum;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        /**
         * Returning 0 marks the parcelled content as holding no special objects such as file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the same fixed order the Parcel constructor reads them back; flags
         * is ignored. Latitude and longitude are written as strings, the type they are stored in.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(businessId);
            dest.writeString(businessCode);
            dest.writeString(businessName);
            dest.writeInt(partnerType);
            dest.writeInt(sourceType);
            dest.writeInt(levelType);
            dest.writeInt(kaType);
            dest.writeInt(shopNum);
            dest.writeString(mainProduct);
            dest.writeString(businessAddr);
            dest.writeString(businessLatitude);
            dest.writeString(businessLongitude);
            dest.writeString(businessAddressDetil);
            dest.writeString(businessPhone);
            dest.writeString(businessEmail);
            dest.writeString(remark);
            dest.writeInt(isPublic);
        }
    }
}
