/*
 * Holds one page of work orders along with the page number, the page size and the total count
 * across all pages. Each WorkOrderResp is read-only apart from the customer mobile, and
 * TaskDetailBean extends it to add detail fields.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

public class TaskListBean extends BaseBean {

	private ArrayList<WorkOrderResp> list;
	private int pageNo;
	private int pageSize;
	/**
	 * A long rather than an int, unlike pageNo and pageSize.
	 */
	private long totalCount;

	public ArrayList<WorkOrderResp> getList() {
		return list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}
	
	/**
	 * Work order summary that also serves as the base of TaskDetailBean, so fields added here
	 * appear in the detail as well.
	 */
	public static class WorkOrderResp{
		private String agentId;
		private String agentName;
		private String bizNo;
		private String createTime;
		private String customerMobile;
		private String customerName;
		private String endCode1;
		private String endCode2;
		private int followStatus;
		private String id;
		private String invalidTime;
		private long leadsInfoId;
		private int online;
		private String remark;
		private String saEndCode1;
		private String saEndCode2;
		private long taskId;
		
		public String getAgentId() {
			return agentId;
		}
		public String getAgentName() {
			return agentName;
		}
		public String getBizNo() {
			return bizNo;
		}
		public String getCreateTime() {
			return createTime;
		}
		public String getCustomerMobile() {
			return customerMobile;
		}
		public String getCustomerName() {
			return customerName;
		}
		public String getEndCode1() {
			return endCode1;
		}
		public String getEndCode2() {
			return endCode2;
		}
		public int getFollowStatus() {
			return followStatus;
		}
		public String getId() {
			return id;
		}
		public String getInvalidTime() {
			return invalidTime;
		}
		public long getLeadsInfoId() {
			return leadsInfoId;
		}
		public int getOnline() {
			return online;
		}
		public String getRemark() {
			return remark;
		}
		public String getSaEndCode1() {
			return saEndCode1;
		}
		public String getSaEndCode2() {
			return saEndCode2;
		}
		public long getTaskId() {
			return taskId;
		}
		/**
		 * The only setter, letting the mobile be replaced after loading while all other fields
		 * stay as received.
		 */
		public void setCustomerMobile(String mobile){
			customerMobile = mobile;
		}
	}
}
