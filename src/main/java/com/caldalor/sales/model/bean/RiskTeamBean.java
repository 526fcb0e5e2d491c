/*
 * Holds overdue-risk figures by team: a map of team levels and a map of TeamBean summaries. Each
 * summary has bucket totals, an update time and a list of team rows. Each team row shows its name
 * and its d9, d28, d29 and above29d values as a five-slot ValueBean row. concatUnit, if called,
 * formats those values in place first. isEmpty checks only the team-level map, not teamMap.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.ValueBean;

import java.util.ArrayList;
import java.util.Map;

public class RiskTeamBean extends BaseBean {
    public static class TeamEntity implements ValueBean {
        /**
         * Held as an int flag; this class only returns it and never interprets it.
         */
        private int isSummary;
        private String dataDate;
        private String teamId;
        private String teamName;
        private String teamType;
        private String updateTime;
        /**9日逾期人数*/
        private String d9;
        /**28日逾期人数*/
        private String d28;
        /**29日逾期人数*/
        private String d29;
        /**大于29日逾期人数*/
        private String above29d;

        public String getDataDate() {
            return dataDate;
        }

        public int getIsSummary() {
            return isSummary;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getTeamType() {
            return teamType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Uses the same in-place format rewrite as the person rows. The unit must hold one
         * specifier that accepts a string. A second call wraps the already formatted text again,
         * and a null value becomes "null".
         */
        public void concatUnit(String unit) {
            d9 = String.format(unit, d9);
            d28 = String.format(unit, d28);
            d29 = String.format(unit, d29);
            above29d = String.format(unit, above29d);
        }

        /**
         * Every team row reports type 1.
         */
        @Override
        public int getType() {
            return 1;
        }

        /**
         * Slot order is team name, then d9, d28, d29 and above29d.
         */
        @Override
        public String getValue() {
            return teamName;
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
     * Per-level summary. Its private fields are declared after the getters, which makes no
     * difference to how they behave.
     */
    public static class TeamBean {
        private String d9;
        private String d28;
        private String d29;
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

        public ArrayList<TeamEntity> getTeamList() {
            return teamList;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        private ArrayList<TeamEntity> teamList;
        private String updateTime;
    }

    private Map<String, String> teamLevel;
    /**
     * The getters return both maps themselves, so changes made by a caller affect this bean.
     */
    private Map<String, TeamBean> teamMap;

    public Map<String, String> getTeamLevel() {
        return teamLevel;
    }

    public Map<String, TeamBean> getTeamMap() {
        return teamMap;
    }

    /**
     * Empty when teamLevel is null or has no entries, even if teamMap holds data.
     */
    public boolean isEmpty() {
        return teamLevel == null || teamLevel.size() == 0;
    }
}
