/*
 * Holds a response whose data carries a total count and a list of outlet records. Each record can
 * be rebuilt from a StoreDetailBean.MoutletInfoEntity or passed through an Android Parcel. The
 * record reads its state from two integers: status drives the pending, returned, audit-success,
 * refused and cancel checks, while ostatus drives the freeze and terminated checks. The display
 * address is built from city, district and address line the first time it is requested, and then
 * kept.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldalor.yyfqandroid.util.StringUtils;

import java.util.ArrayList;

public class StoresBean extends BaseBean {


	/**
	 * Outlet record whose Parcel write order and Parcel read order must stay identical field for
	 * field, or values land in the wrong fields after transfer.
	 */
	public static class MOutletDtosEntity implements Parcelable {
		private String merchantId;
		private String merchantName;
		private String mmId;
		private String ophyAddLine;
		private String ophyCityName;
		private String ophyDistrictName;
		private String ocommodityType;
		private String ofirstCheckDate;
		private int ostatus;
		private String outletCode;
		private String outletId;
		private String outletName;
		private int status;
		private String address;
		
		public MOutletDtosEntity() {}

		/**
		 * Copies every field, address included, so a non-null address from the source stops
		 * getAddressDetail from rebuilding it from the parts.
		 */
		public MOutletDtosEntity(StoreDetailBean.MoutletInfoEntity entity) {
			outletId = entity.getOutletId();
			outletCode = entity.getOutletCode();
			outletName = entity.getOutletName();
			mmId = entity.getMmId();
			merchantId = entity.getMerchantId();
			merchantName = entity.getMerchantName();
			status = entity.getStatus();
			ofirstCheckDate = entity.getOfirstCheckDate();
			ocommodityType = entity.getOcommodityType();
			ostatus = entity.getOstatus();
			ophyAddLine = entity.getOphyAddLine();
			ophyCityName = entity.getOphyCityName();
			ophyDistrictName = entity.getOphyDistrictName();
			address = entity.getAddress();
		}
		
		/**
		 * Reads in the exact order writeToParcel writes, outletId through ophyDistrictName and
		 * then address; the int reads for status and ostatus sit at the same positions as their
		 * writes.
		 */
		protected MOutletDtosEntity(Parcel in) {
			outletId = in.readString();
			outletCode = in.readString();
			outletName = in.readString();
			mmId = in.readString();
			merchantId = in.readString();
			merchantName = in.readString();
			status = in.readInt();
			ofirstCheckDate = in.readString();
			ocommodityType = in.readString();
			ostatus = in.readInt();
			ophyAddLine = in.readString();
			ophyCityName = in.readString();
			ophyDistrictName = in.readString();
			address = in.readString();
		}

		public static final Creator<MOutletDtosEntity> CREATOR = new Creator<MOutletDtosEntity>() {
			@Override
			public MOutletDtosEntity createFromParcel(Parcel in) {
				return new MOutletDtosEntity(in);
			}

			@Override
			public MOutletDtosEntity[] newArray(int size) {
				return new MOutletDtosEntity[size];
			}
		};

		/**
		 * Joins city, district and address line, taking null parts as empty, then stores the
		 * result in address, so later calls return it unchanged even if the parts are set again.
		 * Example: city "A", district null, line "B" gives "AB".
		 */
		public String getAddressDetail() {
			if (address == null) {
				address = (ophyCityName == null ? "" : ophyCityName) + (ophyDistrictName == null ? "" : ophyDistrictName) + (ophyAddLine == null ? "" : ophyAddLine);
			}
			return address;
		}
		
		public String getMerchantId() {
			return merchantId;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getMmId() {
			return mmId;
		}

		public String getOPhyAddLine() {
			return ophyAddLine;
		}

		public String getOPhyCityName() {
			return ophyCityName;
		}

		public String getOPhyDistrictName() {
			return ophyDistrictName;
		}

		public String getOcommodityType() {
			return ocommodityType;
		}

		public String getOfirstCheckDate() {
			return ofirstCheckDate;
		}

		public int getOstatus() {
			return ostatus;
		}

		public String getOutletCode() {
			return outletCode;
		}

		public String getOutletId() {
			return outletId;
		}

		public String getOutletName() {
			return outletName;
		}

		public int getStatus() {
			return status;
		}
		
		/**
		 * True only for status 1; isStateReturned, isAuditSuccess and isStateRefused test 2, 6 and
		 * 7 in the same field.
		 */
		public boolean isStatePending() {
			return status == 1;
		}

		public boolean isStateReturned() {
			return status == 2;
		}

		public boolean isAuditSuccess() {
			return status == 6;
		}

		public boolean isStateRefused() {
			return status == 7;
		}

		/**
		 * Three status values, 8, 10 and 12, all count as cancelled.
		 */
		public boolean isStateCancel() {
			return status == 8 || status == 10 || status == 12;
		}
		
		/**
		 * Reads ostatus, not status: 3 here and 4 in isStateTerminated.
		 */
		public boolean isStateFreeze() {
			return ostatus == 3;
		}
		
		public boolean isStateTerminated() {
			return ostatus == 4;
		}

		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}

		public void setMerchantName(String merchantName) {
			this.merchantName = merchantName;
		}

		public void setMmId(String mmId) {
			this.mmId = mmId;
		}

		/**
		 * Input that StringUtils.isEmpty reports as empty is stored as "", so getAddressDetail
		 * concatenates it as an empty part; the city and district setters below do the same.
		 */
		public void setOPhyAddLine(String ophyAddLine) {
			if (StringUtils.isEmpty(ophyAddLine)) {
				this.ophyAddLine = "";
			} else {
				this.ophyAddLine = ophyAddLine;
			}
		}

		public void setOPhyCityName(String ophyCityName) {
			if (StringUtils.isEmpty(ophyCityName)) {
				this.ophyCityName = "";
			} else {
				this.ophyCityName = ophyCityName;
			}
		}

		public void setOPhyDistrictName(String ophyDistrictName) {
			if (StringUtils.isEmpty(ophyDistrictName)) {
				this.ophyDistrictName = "";
			} else {
				this.ophyDistrictName = ophyDistrictName;
			}
		}

		public void setOcommodityType(String ocommodityType) {
			this.ocommodityType = ocommodityType;
		}

		public void setOfirstCheckDate(String ofirstCheckDate) {
			this.ofirstCheckDate = ofirstCheckDate;
		}

		public void setOstatus(int ostatus) {
			this.ostatus = ostatus;
		}

		public void setOutletCode(String outletCode) {
			this.outletCode = outletCode;
		}

		public void setOutletId(String outletId) {
			this.outletId = outletId;
		}

		public void setOutletName(String outletName) {
			this.outletName = outletName;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * No special objects such as file descriptors are written, so the content flags are zero.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(outletId);
			dest.writeString(outletCode);
			dest.writeString(outletName);
			dest.writeString(mmId);
			dest.writeString(merchantId);
			dest.writeString(merchantName);
			dest.writeInt(status);
			dest.writeString(ofirstCheckDate);
			dest.writeString(ocommodityType);
			dest.writeInt(ostatus);
			dest.writeString(ophyAddLine);
			dest.writeString(ophyCityName);
			dest.writeString(ophyDistrictName);
			dest.writeString(address);
		}
	}
	
	/**
	 * Either mOutletDtos or mOutletCcDtos may be filled; getMOutletDtos hides which one.
	 */
	public static class DataEntity {
		private ArrayList<MOutletDtosEntity> mOutletCcDtos;
		private ArrayList<MOutletDtosEntity> mOutletDtos;
		private int totalNum;

		/**
		 * Returns mOutletDtos when set, otherwise mOutletCcDtos, which may itself be null.
		 */
		public ArrayList<MOutletDtosEntity> getMOutletDtos() {
			return mOutletDtos == null ? mOutletCcDtos : mOutletDtos;
		}

		public int getTotalNum() {
			return totalNum;
		}

		public ArrayList<MOutletDtosEntity> getmOutletCcDtos() {
			return mOutletCcDtos;
		}

		public void setMOutletDtos(ArrayList<MOutletDtosEntity> mOutletDtos) {
			this.mOutletDtos = mOutletDtos;
		}

		public void setTotalNum(int totalNum) {
			this.totalNum = totalNum;
		}

		public void setmOutletCcDtos(
				ArrayList<MOutletDtosEntity> mOutletCcDtos) {
			this.mOutletCcDtos = mOutletCcDtos;
		}
	}

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}
}
