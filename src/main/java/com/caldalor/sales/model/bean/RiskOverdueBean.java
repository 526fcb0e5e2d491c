/*
 * Holds overdue-risk data: a list of overdue customers, a count, an update time, and two
 * string-to-string maps labelled overdue days and product types. Each customer entry keeps its
 * numeric amount and day values. It also keeps separate display strings that callers fill through
 * setters. The ValueBean slots expose the customer name and those display strings, not the
 * numbers, so the strings must be set before an entry is shown.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.ValueBean;

import java.util.ArrayList;
import java.util.Map;

public class RiskOverdueBean extends BaseBean {
    public static class OverduEntity implements ValueBean {
        /**
         * 合同编号
         */
        private String contractNo;
        /**
         * 逾期天数
         */
        private int currentOverdueDays;
        /**
         * Display form of currentOverdueDays; it is null until setCurrentOverdueDaysStr is called.
         */
        private String currentOverdueDaysStr;
        /**
         * 客户编号
         */
        private String customerId;
        /**
         * 客户名称
         */
        private String customerName;
        /**
         * 产品类型
         */
        private int productType;
        /**
         * 累计欠还金额
         */
        private float totalAmountOwed;
        /**
         * Display form of totalAmountOwed; it is null until setTotalAmountOwedStr is called.
         */
        private String totalAmountOwedStr;

        public String getContractNo() {
            return contractNo;
        }

        public int getCurrentOverdueDays() {
            return currentOverdueDays;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public int getProductType() {
            return productType;
        }

        public float getTotalAmountOwed() {
            return totalAmountOwed;
        }

        /**
         * Every overdue entry reports type 1.
         */
        @Override
        public int getType() {
            return 1;
        }

        @Override
        public String getValue() {
            return customerName;
        }

        /**
         * Slot 1 is the amount text and slot 2 the days text. Slots 3 and 4 return null, so a row
         * has three filled columns.
         */
        @Override
        public String getValue1() {
            return totalAmountOwedStr;
        }

        @Override
        public String getValue2() {
            return currentOverdueDaysStr;
        }

        @Override
        public String getValue3() {
            return null;
        }

        @Override
        public String getValue4() {
            return null;
        }

        public void setCurrentOverdueDaysStr(String currentOverdueDaysStr) {
            this.currentOverdueDaysStr = currentOverdueDaysStr;
        }

        public void setTotalAmountOwedStr(String totalAmountOwedStr) {
            this.totalAmountOwedStr = totalAmountOwedStr;
        }
    }
    /**
     * The getters return the maps and the list themselves, so changes made by a caller affect this
     * bean.
     */
    private Map<String, String> overdueDaysList;
    private String overdueUserCount;
    private ArrayList<OverduEntity> overdueUserList;
    private Map<String, String> productTypeList;
    private String updateTime;

    public Map<String, String> getOverdueDaysList() {
        return overdueDaysList;
    }

    public String getOverdueUserCount() {
        return overdueUserCount;
    }

    public ArrayList<OverduEntity> getOverdueUserList() {
        return overdueUserList;
    }

    public Map<String, String> getProductTypeList() {
        return productTypeList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

}
