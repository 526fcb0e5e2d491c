/*
 * Models an employee response: EmployeeBean wraps a DataEntity, which holds a single
 * EmployeeEntity and a list of them. Each EmployeeEntity carries one employee's personal, bank and
 * outlet fields plus two integer status codes. EmployeeEntity implements Parcelable so it can pass
 * through an Android Parcel: writeToParcel writes it, and CREATOR rebuilds it through the Parcel
 * constructor, which must read fields in the same order they were written. Small predicates on
 * EmployeeEntity turn the status, oaStatus and oaJob codes into yes/no answers for callers.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmployeeBean extends BaseBean {

	private DataEntity data;

	/**
	 * The two members are independent and nothing here fills one from the other, so either may be
	 * null depending on what the producer set.
	 */
	public static class DataEntity {

		private EmployeeEntity mOutletAssistantInfo;
		private ArrayList<EmployeeEntity> mOutletAssistantInfos;

		public EmployeeEntity getmOutletAssistantInfo() {
			return mOutletAssistantInfo;
		}

		public ArrayList<EmployeeEntity> getmOutletAssistantInfos() {
			return mOutletAssistantInfos;
		}

		public void setmOutletAssistantInfo(EmployeeEntity mOutletAssistantInfo) {
			this.mOutletAssistantInfo = mOutletAssistantInfo;
		}

		public void setmOutletAssistantInfos(ArrayList<EmployeeEntity> mOutletAssistantInfos) {
			this.mOutletAssistantInfos = mOutletAssistantInfos;
		}

	}

	/**
	 * Two separate integer codes are kept: status alone drives canEdit, returned and refused,
	 * while freeze needs both status and oaStatus.
	 */
	public static class EmployeeEntity implements Parcelable {
		private String oaAccountName;
		private String oaBank;
		private String oaBankAccount;
		private String oaBankName;
		private String oaCardno;
		private String oaJoinDate;
		private String oaCheckPerson;
		private String oaCodeno;
		private String oaEmail;
		private String oaId;
		private String oaJob;
		private String oaName;
		private String oaPhoneNumber;
		private int oaStatus;
		private String oaTelNumber;
		private String outletCode;
		private String outletId;
		private String outletName;
		private String oaRemark;
		private int status;

		public EmployeeEntity() {}

		/**
		 * Reads fields in exactly the order writeToParcel writes them, with oaStatus and status as
		 * ints among the strings. Adding, removing or reordering a field in one method but not the
		 * other shifts every later value into the wrong field.
		 */
		protected EmployeeEntity(Parcel in) {
			oaAccountName = in.readString();
			oaBank = in.readString();
			oaBankAccount = in.readString();
			oaBankName = in.readString();
			oaCardno = in.readString();
			oaJoinDate = in.readString();
			oaCheckPerson = in.readString();
			oaCodeno = in.readString();
			oaEmail = in.readString();
			oaId = in.readString();
			oaJob = in.readString();
			oaName = in.readString();
			oaPhoneNumber = in.readString();
			oaStatus = in.readInt();
			oaTelNumber = in.readString();
			outletCode = in.readString();
			outletId = in.readString();
			outletName = in.readString();
			oaRemark = in.readString();
			status = in.readInt();
		}


		// Only pending or returned outlet employees (job 01/02) can be edited
		public boolean canEdit() {
			// Status is checked first, so oaJob is only dereferenced when status is 1 or 2, and in
			// that case a null oaJob throws NullPointerException. Example: status 2 with oaJob
			// "03" gives false.
			return (status == 1 || status == 2) && (oaJob.equals("01") || oaJob.equals("02"));
		}

		public boolean returned() {
			return this.status == 2;
		}

		public boolean refused() {
			return this.status == 7;
		}

		/**
		 * Both codes must match: status 6 with oaStatus 3 gives true, while status 6 with oaStatus
		 * 1 gives false.
		 */
		public boolean freeze() {
			return this.status == 6 && oaStatus == 3;
		}

		/**
		 * This is the same job test as canEdit but without the status check, so it throws
		 * NullPointerException whenever oaJob is null.
		 */
		public boolean isOutletEmployees() {
			return oaJob.equals("01") || oaJob.equals("02");
		}


		public String getOaAccountName() {
			return oaAccountName;
		}

		public String getOaBank() {
			return oaBank;
		}

		public String getOaBankAccount() {
			return oaBankAccount;
		}

		public String getOaBankName() {
			return oaBankName;
		}

		public String getOaCardno() {
			return oaCardno;
		}

		public String getOaJoinDate() {
			return oaJoinDate;
		}

		public String getOaCheckPerson() {
			return oaCheckPerson;
		}

		public String getOaCodeno() {
			return oaCodeno;
		}

		public String getOaEmail() {
			return oaEmail;
		}

		public String getOaId() {
			return oaId;
		}

		public String getOaJob() {
			return oaJob;
		}

		public String getOaName() {
			return oaName;
		}

		public String getOaPhoneNumber() {
			return oaPhoneNumber;
		}

		public int getOaStatus() {
			return oaStatus;
		}

		public String getOaTelNumber() {
			return oaTelNumber;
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

		public String getOaRemark() {
			return oaRemark;
		}

		public int getStatus() {
			return status;
		}

		public void setOaAccountName(String oaAccountName) {
			this.oaAccountName = oaAccountName;
		}

		public void setOaBank(String oaBank) {
			this.oaBank = oaBank;
		}

		public void setOaBankAccount(String oaBankAccount) {
			this.oaBankAccount = oaBankAccount;
		}

		public void setOaBankName(String oaBankName) {
			this.oaBankName = oaBankName;
		}

		public void setOaCardno(String oaCardno) {
			this.oaCardno = oaCardno;
		}

		public void setOaJoinDate(String oaJoinDate) {
			this.oaJoinDate = oaJoinDate;
		}

		public void setOaCheckPerson(String oaCheckPerson) {
			this.oaCheckPerson = oaCheckPerson;
		}

		public void setOaCodeno(String oaCodeno) {
			this.oaCodeno = oaCodeno;
		}

		public void setOaEmail(String oaEmail) {
			this.oaEmail = oaEmail;
		}

		public void setOaId(String oaId) {
			this.oaId = oaId;
		}

		public void setOaJob(String oaJob) {
			this.oaJob = oaJob;
		}

		public void setOaName(String oaName) {
			this.oaName = oaName;
		}

		public void setOaPhoneNumber(String oaPhoneNumber) {
			this.oaPhoneNumber = oaPhoneNumber;
		}

		public void setOaStatus(int oaStatus) {
			this.oaStatus = oaStatus;
		}

		public void setOaTelNumber(String oaTelNumber) {
			this.oaTelNumber = oaTelNumber;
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

		public void setOaRemark(String oaRemark) {
			this.oaRemark = oaRemark;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(oaAccountName);
			dest.writeString(oaBank);
			dest.writeString(oaBankAccount);
			dest.writeString(oaBankName);
			dest.writeString(oaCardno);
			dest.writeString(oaJoinDate);
			dest.writeString(oaCheckPerson);
			dest.writeString(oaCodeno);
			dest.writeString(oaEmail);
			dest.writeString(oaId);
			dest.writeString(oaJob);
			dest.writeString(oaName);
			dest.writeString(oaPhoneNumber);
			dest.writeInt(oaStatus);
			dest.writeString(oaTelNumber);
			dest.writeString(outletCode);
			dest.writeString(outletId);
			dest.writeString(outletName);
			dest.writeString(oaRemark);
			dest.writeInt(status);
		}

		/**
		 * Android looks up this field by the name CREATOR to rebuild entities, and arrays of them,
		 * from a Parcel. newArray returns an array of nulls of the given size.
		 */
		public static final Creator<EmployeeEntity> CREATOR = new Creator<EmployeeEntity>() {
			@Override
			public EmployeeEntity createFromParcel(Parcel in) {
				return new EmployeeEntity(in);
			}

			@Override
			public EmployeeEntity[] newArray(int size) {
				return new EmployeeEntity[size];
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
