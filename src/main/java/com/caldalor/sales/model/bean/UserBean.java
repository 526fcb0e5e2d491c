/*
 * Holds a session id and the user's info, where setUserjob also parses the job code into jobLevel
 * for the permission checks.
 */
package com.caldalor.sales.model.bean;

public class UserBean {

	public static class SystemEntity {
		public String sessionId;
	}

	public static class UserInfoEntity {
		public String address;
		/**
		 * 销售代表岗位编码：2 服务经理岗位编码：3<br />
		 * 客户经理岗位编码：4 高级客户经理岗位编码：5<br />
		 * 资深客户经理岗位编码：6 客户总监岗位编码：7
		 * */
		private int jobLevel;// 和jobCode对比方便
		public String jobCode;// 岗位编码
		public String jobName;
		public String mobile;// 手机号码
		public String name;// 名称
		public String userCodeNo;//员工编号
		public String userId;// 用户ID
		
		
		public String getJobCode() {
			return jobCode;
		}

		public String getUserid() {
			return userId;
		}

		public String getUserjob() {
			return jobCode;
		}

		/** 客户经理或以上 编辑门店权限 */
		public boolean canEditStores() {
			// True for levels above 3; setUserjob("4") gives 4, so this is true while
			// isServeManager, which needs exactly 3, is false.
			return jobLevel > 3;
		}

		public boolean customerManagerSuperio() {
			return jobLevel > 4;
		}

		public boolean isCustomerManager() {
			return jobLevel == 4;
		}

		public boolean isServeManager() {
			return jobLevel == 3;
		}

		/**
		 * Changes jobCode only; jobLevel, which the checks read, keeps its earlier value.
		 */
		public void setJobCode(String code) {
			this.jobCode = code;
		}

		public void setUserid(String userid) {
			userId = userid;
		}

		public void setUserjob(String userJob) {
			this.jobCode = userJob;
			// A non-numeric code prints the trace and leaves jobLevel unchanged, though jobCode is
			// already set.
			try {
				jobLevel = Integer.valueOf(userJob);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public SystemEntity system;
	public UserInfoEntity userInfo;
}
