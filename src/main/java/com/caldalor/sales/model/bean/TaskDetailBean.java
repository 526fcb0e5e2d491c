/*
 * Extends a work order from the task list with its log entries and an extra-info block, both
 * exposed through getters only. ExtraInfo and UpdateInfo each carry the workOrderId they belong
 * to, and UpdateInfo adds its own id, task id and remark.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

public class TaskDetailBean extends TaskListBean.WorkOrderResp {

	/**
	 * Not initialised here, so this may be null.
	 */
	private ArrayList<UpdateInfo> workOrderLogList;
	private ExtraInfo workOrderExt;

	
	public ExtraInfo getWorkOrderExt() {
		return workOrderExt;
	}

	public ArrayList<UpdateInfo> getWorkOrderLogList() {
		return workOrderLogList;
	}
	
	public static class ExtraInfo{
		private String createAt;
		private String gender;
		private String intentionLine;
		private String remark;
		/**
		 * Held as a long, while the inherited order id is a String.
		 */
		private long workOrderId;
		private String zhimaCredit;
		
		public String getCreateAt() {
			return createAt;
		}
		public String getGender() {
			return gender;
		}
		public String getIntentionLine() {
			return intentionLine;
		}
		public String getRemark() {
			return remark;
		}
		public long getWorkOrderId() {
			return workOrderId;
		}
		public String getZhimaCredit() {
			return zhimaCredit;
		}
	}
	
	public static class UpdateInfo{
		private String createAt;
		private String createTime;
		private long id;
		private String remark;
		private String saEndCode1; //回访图标
		private String saEndCode2; //跟进状态
		/**
		 * A String here, though WorkOrderResp holds taskId as a long.
		 */
		private String taskId;
		private long workOrderId;
		
		public String getCreateAt() {
			return createAt;
		}
		public String getCreateTime() {
			return createTime;
		}
		public long getId() {
			return id;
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
		public String getTaskId() {
			return taskId;
		}
		public long getWorkOrderId() {
			return workOrderId;
		}
	}
}
