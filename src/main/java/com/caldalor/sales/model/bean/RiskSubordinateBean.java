/*
 * Holds overdue details per person. A top-level holder wraps a SubordinateBean that splits people
 * into incumbency and separation lists and carries totals for the four overdue buckets. Each
 * person entry exposes its name and bucket values d9, d28, d29 and above29d as a five-slot
 * ValueBean row. concatUnit rewrites those four values in place through a format pattern. It
 * should therefore run once per entry, before the row is displayed.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.ValueBean;

import java.util.ArrayList;

public class RiskSubordinateBean extends BaseBean {
    /**
     * One person, with their leader, status, product type and four overdue bucket values held as
     * strings.
     */
    public static class SubordinateEntity implements ValueBean {
        private String oaId;
        private String oaCode;
        private String oaName;
        private String oaJob;
        private String leaderId;
        private String leaderCode;
        private String leaderName;
        private String d9;
        private String d28;
        private String d29;
        private String above29d;
        private String oaStatus;
        private String productType;

        /**
         * The unit argument is used as a format pattern, with the bucket value as its only
         * argument. For example, "[%s]" turns "3" into "[3]", and a null value is formatted as
         * "null". A pattern without a specifier drops the value, and a specifier that cannot take
         * a string throws an IllegalFormatException.
         */
        public void concatUnit(String unit) {
            // A second call formats the already formatted text again, so "[3]" becomes "[[3]]".
            d9 = String.format(unit, d9);
            d28 = String.format(unit, d28);
            d29 = String.format(unit, d29);
            above29d = String.format(unit, above29d);
        }

        public String getAbove29d() {
            return above29d;
        }

        public String getD28() {
            return d28;
        }

        public String getD29() {
            return d29;
        }

        public String getD9() {
            return d9;
        }

        public String getLeaderCode() {
            return leaderCode;
        }

        public String getLeaderId() {
            return leaderId;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getOaCode() {
            return oaCode;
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

        public String getOaStatus() {
            return oaStatus;
        }

        public String getProductType() {
            return productType;
        }

        /**
         * Every person row reports type 1.
         */
        @Override
        public int getType() {
            return 1;
        }

        /**
         * Slot order is name, then d9, d28, d29 and above29d.
         */
        @Override
        public String getValue() {
            return oaName;
        }

        @Override
        public String getValue1() {
            return d9;
        }

        @Override
        public String getValue2() {
            return d28;
        }

        @Override
        public String getValue3() {
            return d29;
        }

        @Override
        public String getValue4() {
            return above29d;
        }
    }

    /**
     * Summary for one view: bucket totals as strings, an update time, and people split into
     * incumbency and separation lists.
     */
    public static class SubordinateBean {
        private ArrayList<SubordinateEntity> incumbency;
        private ArrayList<SubordinateEntity> separation;
        private String updateTime;
        /**9日逾期人数*/
        private String d9;
        /**28日逾期人数*/
        private String d28;
        /**29日逾期人数*/
        private String d29;
        /**大于29日逾期人数*/
        private String above29d;

        public String getAbove29d() {
            return above29d;
        }

        public String getD28() {
            return d28;
        }

        public String getD29() {
            return d29;
        }

        public String getD9() {
            return d9;
        }

        public ArrayList<SubordinateEntity> getIncumbency() {
            return incumbency;
        }

        public ArrayList<SubordinateEntity> getSeparation() {
            return separation;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

    /**
     * The holder's only content. Nothing here creates it, so getPersonOverdueDetailVo returns null
     * until it is filled.
     */
    private SubordinateBean personOverdueDetailVo;

    public SubordinateBean getPersonOverdueDetailVo() {
        return personOverdueDetailVo;
    }
}
