/*
 * Models a factory list response: FactoryBean wraps a DataEntity holding a list of ListEntity
 * items and a separate totalNum count. Each ListEntity holds one factory's dates, address parts,
 * code, id, name and two integer status codes. A ListEntity can be built empty, copied from a
 * FactoryDetailsBean.DetailsEntity, or rebuilt from an Android Parcel. getAddress and the isState
 * predicates derive display values from those fields, and writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FactoryBean extends BaseBean {

	private DataEntity data;

	public static class DataEntity {

		private ArrayList<ListEntity> factoryInfos;
		/**
		 * This is set independently of factoryInfos, so it need not match the list's size.
		 */
		private int totalNum;

		public ArrayList<ListEntity> getFactoryInfos() {
			return factoryInfos;
		}

		public int getTotalNum() {
			return totalNum;
		}

		public void setFactoryInfos(ArrayList<ListEntity> factoryInfos) {
			this.factoryInfos = factoryInfos;
		}

		public void setTotalNum(int totalNum) {
			this.totalNum = totalNum;
		}
	}

	/**
	 * fStatus drives isStateFreeze and isStateTerminated, while status drives the pending, passed,
	 * refused and returned checks. Neither field has a getter or setter, so both are set only
	 * through the copy or Parcel constructors.
	 */
	public static class ListEntity implements Parcelable {
		private String fApplyDate;
		private String fCheckDate;
		private String fPhyAreaName;
		private String fPhyCityName;
		private String fPhyStateName;
		private String fPhyStreet;
		private int fStatus;
		private String factoryCode;
		private String factoryId;
		private String factoryName;
		private int status;

		public ListEntity() {

		}

		/**
		 * Copies all eleven fields through the detail entity's getters; a null info throws
		 * NullPointerException.
		 */
		public ListEntity(FactoryDetailsBean.DetailsEntity info) {
			fApplyDate = info.getfApplyDate();
			fCheckDate = info.getfCheckDate();
			fPhyAreaName = info.getfPhyAreaName();
			fPhyCityName = info.getfPhyCityName();
			fPhyStateName = info.getfPhyStateName();
			fPhyStreet = info.getfPhyStreet();
			fStatus = info.getfStatus();
			factoryCode = info.getFactoryCode();
			factoryId = info.getFactoryId();
			factoryName = info.getFactoryName();
			status = info.getStatus();
		}

		/**
		 * Reads in the same order writeToParcel writes: six strings, the int fStatus, three
		 * strings, then the int status. Any mismatch shifts later values into the wrong fields.
		 */
		public ListEntity(Parcel in) {
			fApplyDate = in.readString();
			fCheckDate = in.readString();
			fPhyAreaName = in.readString();
			fPhyCityName = in.readString();
			fPhyStateName = in.readString();
			fPhyStreet = in.readString();
			fStatus = in.readInt();
			factoryCode = in.readString();
			factoryId = in.readString();
			factoryName = in.readString();
			status = in.readInt();
		}

		/**
		 * Joins state, city, area and street with no separators, e.g. "A", "B", "C", "D" gives
		 * "ABCD". A null part is left out.
		 */
		public String getAddress() {
			// With all four parts null the result is an empty string, never null.
			StringBuilder addr = new StringBuilder();
			addr.append(fPhyStateName == null ? "" : fPhyStateName).append(fPhyCityName == null ? "" : fPhyCityName)
					.append(fPhyAreaName == null ? "" : fPhyAreaName).append(fPhyStreet == null ? "" : fPhyStreet);
			return addr.toString();
		}

		/**
		 * Reads fStatus, not status: a factory with fStatus 3 reports frozen whatever its status
		 * value.
		 */
		public boolean isStateFreeze() {
			return fStatus == 3;
		}

		public boolean isStateTerminated() {
			return fStatus == 4;
		}

		public boolean isStatePending() {
			return status == 1;
		}

		public boolean isStatePassed() {
			return status == 6;
		}

		public boolean isStateRefused() {
			return  status == 7;
		}

		public boolean isStateReturned() {
			return status == 2;
		}

		public String getfApplyDate() {
			return fApplyDate;
		}

		public String getfCheckDate() {
			return fCheckDate;
		}

		public String getfPhyAreaName() {
			return fPhyAreaName;
		}

		public String getfPhyCityName() {
			return fPhyCityName;
		}

		public String getfPhyStateName() {
			return fPhyStateName;
		}

		public String getfPhyStreet() {
			return fPhyStreet;
		}

		public String getFactoryCode() {
			return factoryCode;
		}

		public String getFactoryId() {
			return factoryId;
		}

		public String getFactoryName() {
			return factoryName;
		}


		public void setfApplyDate(String fApplyDate) {
			this.fApplyDate = fApplyDate;
		}

		public void setfCheckDate(String fCheckDate) {
			this.fCheckDate = fCheckDate;
		}

		public void setfPhyAreaName(String fPhyAreaName) {
			this.fPhyAreaName = fPhyAreaName;
		}

		public void setfPhyCityName(String fPhyCityName) {
			this.fPhyCityName = fPhyCityName;
		}

		public void setfPhyStateName(String fPhyStateName) {
			this.fPhyStateName = fPhyStateName;
		}

		public void setfPhyStreet(String fPhyStreet) {
			this.fPhyStreet = fPhyStreet;
		}

		public void setFactoryCode(String factoryCode) {
			this.factoryCode = factoryCode;
		}

		public void setFactoryId(String factoryId) {
			this.factoryId = factoryId;
		}

		public void setFactoryName(String factoryName) {
			this.factoryName = factoryName;
		}

		/**
		 * Returns 0 because the parcel carries only strings and ints.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(fApplyDate);
			dest.writeString(fCheckDate);
			dest.writeString(fPhyAreaName);
			dest.writeString(fPhyCityName);
			dest.writeString(fPhyStateName);
			dest.writeString(fPhyStreet);
			dest.writeInt(fStatus);
			dest.writeString(factoryCode);
			dest.writeString(factoryId);
			dest.writeString(factoryName);
			dest.writeInt(status);
		}

		/**
		 * Android looks up this field by name to recreate entities from a Parcel. newArray returns
		 * a null-filled array of the requested size.
		 */
		public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
			@Override
			public ListEntity createFromParcel(Parcel in) {
				return new ListEntity(in);
			}

			@Override
			public ListEntity[] newArray(int size) {
				return new ListEntity[size];
			}
		};
	}

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}
}
