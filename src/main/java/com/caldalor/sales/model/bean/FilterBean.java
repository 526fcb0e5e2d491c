/*
 * Holds filter options as a list of groups. Each group is tagged with an oaJob code and name and
 * holds FilterEntity items. isEmpty reports whether any group has at least one item. Each
 * FilterEntity carries an id, a name, a row type among title, value and footer, and an idType that
 * starts at -1.
 */
package com.caldalor.sales.model.bean;

import java.util.ArrayList;

public class FilterBean extends BaseBean {
    private ArrayList<GroupEntity> list;

    public ArrayList<GroupEntity> getList() {
        return list;
    }

    /**
     * Returns true for a null or empty group list, and also when every group's own list is null or
     * empty. For example, two groups with 0 items each give true, while one item in any group
     * gives false.
     */
    public boolean isEmpty() {
        if (list != null && list.size() > 0) {
            for (GroupEntity item : list) {
                if (item.getList() != null && item.getList().size() > 0) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    public static class GroupEntity {
        private String oaJob;
        private String oaJobName;
        private ArrayList<FilterEntity> list;

        public ArrayList<FilterEntity> getList() {
            return list;
        }

        public String getOaJob() {
            return oaJob;
        }

        public String getOaJobName() {
            return oaJobName;
        }

        public void setList(ArrayList<FilterEntity> list) {
            this.list = list;
        }
    }

    public static class FilterEntity {

        public static final int TYPE_TITLE = 0;
        public static final int TYPE_VALUE = 1;
        public static final int TYPE_FOOTER = 2;

        private String id;
        private String name;
        private String oaJob;
        private int idType = -1;

        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setIdType(int idType) {
            this.idType = idType;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOaJob() {
            return oaJob;
        }

        public int getIdType() {
            return idType;
        }

        public int getType() {
            return type;
        }

        public FilterEntity(String id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        /**
         * This form leaves type at 0, which equals TYPE_TITLE.
         */
        public FilterEntity(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
