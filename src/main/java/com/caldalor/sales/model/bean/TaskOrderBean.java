/*
 * Holds one page of task orders with paging counters; each order is a read-only set of agent,
 * contract and customer strings.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

public class TaskOrderBean extends BaseBean {

	private ArrayList<TaskOrder> list;

	private int pageNo;

	private int pageSize;

	/**
	 * A long total across pages, alongside the int page number and size.
	 */
	private long totalCount;

	public ArrayList<TaskOrder> getList() {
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
	 * True both when list was never set and when it holds no entries, so callers need only one
	 * check.
	 */
	public boolean isEmpty() {
		return list == null || list.size() == 0;
	}

	public static class TaskOrder {

		private String activeTime;
		private String agentId;
		private String agentName;
		private String contractNo;
		private String customerId;
		private String customerIdCard;
		private String customerMobile;
		private String customerName;
		/**
		 * Kept as a String, so any numeric use has to parse it.
		 */
		private String loanAmount;

		public String getActiveTime() {
			return activeTime;
		}

		public String getAgentId() {
			return agentId;
		}

		public String getAgentName() {
			return agentName;
		}

		public String getContractNo() {
			return contractNo;
		}

		public String getCustomerId() {
			return customerId;
		}

		public String getCustomerIdCard() {
			return customerIdCard;
		}

		public String getCustomerMobile() {
			return customerMobile;
		}

		public String getCustomerName() {
			return customerName;
		}

		public String getLoanAmount() {
			return loanAmount;
		}

	}

}
