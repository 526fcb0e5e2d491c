/*
 * Holds a list of assistants, each a Parcelable record with a code number, ID, job, name, phone
 * number and a selection flag. Each record is parcelled and unparcelled field by field in the same
 * fixed order. The order is oaCodeno, oaId, oaJob, oaName, oaPhoneNumber, then the flag as one
 * byte.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OutletManagerBean {
    /**
     * 助理列表
     */
    public List<OutletManagerEntity> mOutletAssistantInfos;

    public static class OutletManagerEntity implements Parcelable {
        /**
         * Written to and read from the Parcel first, ahead of the documented fields.
         */
        public String oaCodeno;
        /**
         * 工号
         */
        public String oaId;
        /**
         * 职务
         */
        public String oaJob;
        /**
         * 姓名
         */
        public String oaName;
        /**
         * 手机号码
         */
        public String oaPhoneNumber;

        /**
         * Selection state, parcelled as one byte: 1 when true and 0 when false.
         */
        public boolean isSelected;

        public OutletManagerEntity() {
        }

        /**
         * Must read in exactly the order writeToParcel writes. Swapping a pair such as oaId and
         * oaJob would silently exchange their values.
         */
        private OutletManagerEntity(Parcel in) {
            this.oaCodeno = in.readString();
            this.oaId = in.readString();
            this.oaJob = in.readString();
            this.oaName = in.readString();
            this.oaPhoneNumber = in.readString();
            // Any nonzero byte reads back as selected.
            this.isSelected = in.readByte() != 0;
        }

        /**
         * Lets Android recreate single entries and arrays of entries from a Parcel.
         */
        public static final Creator<OutletManagerEntity> CREATOR = new Creator<OutletManagerEntity>() {
            @Override
            public OutletManagerEntity createFromParcel(Parcel in) {
                return new OutletManagerEntity(in);
            }

            @Override
            public OutletManagerEntity[] newArray(int size) {
                return new OutletManagerEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.oaCodeno);
            dest.writeString(this.oaId);
            dest.writeString(this.oaJob);
            dest.writeString(this.oaName);
            dest.writeString(this.oaPhoneNumber);
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
        }
    }
}
