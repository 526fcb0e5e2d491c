/*
 * Holds a list of sub-members that can be filtered by pinyin or by name and grouped into sections
 * through the PinnedItemBean base. Plain items are built with type 0 and section headers with type
 * 1.
 */
package com.caldalor.sales.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class SubMenbersBean extends BaseBean {


	public static class SubMember extends PinnedItemBean{
		private String memberId;
		private String name;
		private int userJob;
		private String userJobName;
		private String memberCode;
		
		public SubMember() {
			super(0);
		}
		
		/**
		 * Used by buildSectionItem to make a header that shares this item's section.
		 */
		public SubMember(int type, String section) {
			super(type);
			this.section = section;
		}
		
		/**
		 * Matches when str occurs in the pinyin form or, for a non-empty name, in the name itself.
		 */
		@Override
		public boolean filter(String str) {
			return pinyin.contains(str) || (!TextUtils.isEmpty(name) && name.contains(str));
		}
		
		@Override
		public String getConvertString() {
			return name;
		}

		public String getMemberId() {
			return memberId;
		}

		public String getName() {
			return name;
		}
		
		public String getUserJobName() {
			return userJobName;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		/**
		 * Rebuilds the pinyin form at once, so filter sees the new name.
		 */
		public void setName(String name) {
			this.name = name;
			buildPinyin();
		}
		
		public int getUserJob() {
			return userJob;
		}

		public void setUserJob(int userJob) {
			this.userJob = userJob;
		}

		public void setUserJobName(String userJobName) {
			this.userJobName = userJobName;
		}
		
		/**
		 * userJob 6 gives isKAM and any higher value gives isKAMSuperio, so the two never hold
		 * together.
		 */
		public boolean isKAM(){
			return userJob == 6;
		}
		
		public boolean isKAMSuperio(){
			return userJob > 6;
		}

		public String getMemberCode() {
			return memberCode;
		}

		public void setMemberCode(String memberCode) {
			this.memberCode = memberCode;
		}

		@Override
		public PinnedItemBean buildSectionItem() {
			return new SubMember(1, section);
		}
	}
	
	public static class DataEntity {
		private ArrayList<SubMember> subMemberList;

		public ArrayList<SubMember> getSubMemberList() {
			return subMemberList;
		}

		public void setData(ArrayList<SubMember> data) {
			this.subMemberList = data;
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
