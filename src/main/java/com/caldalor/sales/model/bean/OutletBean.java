/*
 * Wraps a list of outlet records that can be passed between Android components as Parcelables.
 * Each record is written to and read from a Parcel field by field in one fixed order. The order is
 * merchantId, merchantName, mmId, outletCode, outletId, outletName, then the selection flag.
 * writeToParcel and the private Parcel constructor must therefore change together.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述:网点
 */
public class OutletBean {

    public List<OutletEntity> mOutletDtos;

    public static class OutletEntity implements Parcelable {
        //商户号
        public String merchantId;
        //商户名称
        public String merchantName;
        //网点MM号
        public String mmId;
        //网点code
        public String outletCode;
        //网点id
        public String outletId;
        //网点名称
        public String outletName;
        /**
         * Selection state, parcelled as a single byte: 1 when true and 0 when false.
         */
        public boolean isSelected;

        public OutletEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. Reordering either side would put each
         * string into the wrong field without any error.
         */
        private OutletEntity(Parcel in) {
            this.merchantId = in.readString();
            this.merchantName = in.readString();
            this.mmId = in.readString();
            this.outletCode = in.readString();
            this.outletId = in.readString();
            this.outletName = in.readString();
            // Any nonzero byte reads back as selected, which matches the 1 or 0 written in
            // writeToParcel.
            this.isSelected=in.readByte() != 0;
        }

        /**
         * Used by Android to rebuild single entries from a Parcel and to allocate typed arrays of
         * them.
         */
        public static final Creator<OutletEntity> CREATOR = new Creator<OutletEntity>() {
            @Override
            public OutletEntity createFromParcel(Parcel in) {
                return new OutletEntity(in);
            }

            @Override
            public OutletEntity[] newArray(int size) {
                return new OutletEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.merchantId);
            dest.writeString(this.merchantName);
            dest.writeString(this.mmId);
            dest.writeString(this.outletCode);
            dest.writeString(this.outletId);
            dest.writeString(this.outletName);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
    }
}
