/*
 * Read-only holder for one report board's detail: its code and name, update time, two ReportHead
 * tables and an owner. It also holds a list of selectable indexes and a list of per-level team
 * tables. Every field is private and exposed only through a getter. Nothing in this class changes
 * a value once it is set.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.TextSource;

import java.util.List;

public class ReportDetailBean extends BaseBean {

    private String boardCode;
    private String boardName;
    private String dataUpdateTime;
    /**
     * Despite the name, this is a single ReportHead table rather than a list.
     */
    private ReportHead indexDataList;
    private ReportHead levelHead;
    private OwnDto own;
    private List<ReportIndex> indexList;
    private List<ReportTeam> teamList;

    public String getBoardCode() {
        return boardCode;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public ReportHead getIndexDataList() {
        return indexDataList;
    }

    public List<ReportIndex> getIndexList() {
        return indexList;
    }

    public ReportHead getLevelHead() {
        return levelHead;
    }

    public OwnDto getOwn() {
        return own;
    }

    public List<ReportTeam> getTeamList() {
        return teamList;
    }

    /**
     * Identifies the owner by an ID and a display name.
     */
    public static class OwnDto {

        private String ownId;
        private String ownName;

        public String getOwnId() {
            return ownId;
        }

        public String getOwnName() {
            return ownName;
        }
    }

    /**
     * Index option whose display text, through TextSource, is its name. The code and remark are
     * available only through their own getters.
     */
    public static class ReportIndex implements TextSource {

        private String indexCode;
        private String indexName;
        private String indexRemark;

        public String getIndexCode() {
            return indexCode;
        }

        public String getIndexName() {
            return indexName;
        }

        public String getIndexRemark() {
            return indexRemark;
        }

        @Override
        public String getText() {
            return indexName;
        }
    }

    /**
     * One level's entry: its code and name plus its own ReportHead table.
     */
    public static class ReportTeam {

        private String levelCode;
        private String levelName;
        private ReportHead list;

        public String getLevelCode() {
            return levelCode;
        }

        public String getLevelName() {
            return levelName;
        }

        public ReportHead getList() {
            return list;
        }
    }
}
