/*
 * Response shape for a merchant list: data holds a total count and the rows. A row is built in one
 * of three ways: parsed from the response, read back from a Parcel, or copied from a reloaded
 * MerchantDetailBean.MerchantInfosEntity so the list can swap in fresh data. The state predicates
 * read two separate codes, status for the audit and ostatus for freeze and termination, so one row
 * can be both approved and frozen.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商户列表 (也用作查重和举报的响应)
 */
public class MerchantBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * Total reported by the response, kept apart from merchantList's size.
         */
        private int infoTotal;
        private ArrayList<MerchantEntity> merchantList;

        public int getInfoTotal() { return infoTotal; }

        public ArrayList<MerchantEntity> getMerchantList() { return merchantList; }
    }

    /**
     * status: 1 待提交, 2 退回, 6 审核通过, 7 拒绝, 8/10/12 撤销, 其他 待验收; ostatus: 3 冻结, 4 终止.
     */
    public static class MerchantEntity implements Parcelable {
        private String mmId;
        private String merchantName;
        private String mmApplyDate;
        private String mmFirstCheckDate;
        private String addressDetail;
        private String clientManagerName;
        private int storeNumber;
        private int status;
        private int ostatus;
        private boolean hasApplied;

        /**
         * Copies a merchant's detail, so a list row can be replaced by the reloaded merchant.
         */
        public MerchantEntity(MerchantDetailBean.MerchantInfosEntity info) {
            mmId = info.mmId;
            merchantName = info.getMerchantName();
            mmApplyDate = info.mmApplyDate;
            mmFirstCheckDate = info.mmFirstCheckDate;
            // Plain concatenation with no separator, e.g. "A区" plus "B路1号" gives "A区B路1号".
            addressDetail = info.getMerchantAddress() + info.getPhyStreet();
            clientManagerName = info.clientManagerName;
            storeNumber = info.storeNumber;
            status = info.getStatus();
            // hasApplied is not copied, so a row built from a detail always reports false.
            ostatus = info.ostatus;
        }

        protected MerchantEntity(Parcel in) {
            mmId = in.readString();
            merchantName = in.readString();
            mmApplyDate = in.readString();
            mmFirstCheckDate = in.readString();
            addressDetail = in.readString();
            clientManagerName = in.readString();
            storeNumber = in.readInt();
            status = in.readInt();
            ostatus = in.readInt();
            // Reads must follow writeToParcel field by field. hasApplied travels as one byte, and
            // any nonzero byte means true.
            hasApplied = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes fields in the same order the Parcel constructor reads them. A new field must
            // go in at the same position in both methods.
            dest.writeString(mmId);
            dest.writeString(merchantName);
            dest.writeString(mmApplyDate);
            dest.writeString(mmFirstCheckDate);
            dest.writeString(addressDetail);
            dest.writeString(clientManagerName);
            dest.writeInt(storeNumber);
            dest.writeInt(status);
            dest.writeInt(ostatus);
            dest.writeByte((byte) (hasApplied ? 1 : 0));
        }

        @Override
        public int describeContents() { return 0; }

        /**
         * Lets Android rebuild single MerchantEntity objects and arrays of them from a Parcel,
         * through the Parcel constructor.
         */
        public static final Creator<MerchantEntity> CREATOR = new Creator<MerchantEntity>() {
            @Override
            public MerchantEntity createFromParcel(Parcel in) { return new MerchantEntity(in); }

            @Override
            public MerchantEntity[] newArray(int size) { return new MerchantEntity[size]; }
        };

        public String getMmId() { return mmId; }

        public String getMerchantName() { return merchantName; }

        public String getMmApplyDate() { return mmApplyDate; }

        public String getMmFirstCheckDate() { return mmFirstCheckDate; }

        public String getAddressDetail() { return addressDetail; }

        public String getClientManagerName() { return clientManagerName; }

        public int getStoreNumber() { return storeNumber; }

        /**
         * 已申请过 (查重列表中该行不可再选)
         */
        public boolean isHasApplied() { return hasApplied; }

        public boolean isStatePending() { return status == 1; }

        public boolean isStateReturned() { return status == 2; }

        public boolean isAuditSuccess() { return status == 6; }

        public boolean isStateRefused() { return status == 7; }

        /**
         * Three separate codes count as cancelled. A status outside 1, 2, 6, 7, 8, 10 and 12
         * matches none of the audit predicates.
         */
        public boolean isStateCancel() { return status == 8 || status == 10 || status == 12; }

        /**
         * Freeze and termination read ostatus, not status, so they can be true alongside any audit
         * state.
         */
        public boolean isStateFreeze() { return ostatus == 3; }

        public boolean isStateTerminated() { return ostatus == 4; }
    }
}
