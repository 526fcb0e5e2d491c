/*
 * Response bean for a shop-binding screen: DataBean carries a count, an oaId, and two lists of
 * ListBean rows, one under list and one under unBindList. Each ListBean joins outlet, merchant and
 * assistant details with three view-state flags, and derives its text color and selection icon
 * from those flags. getSelectIcon reads isSelected and getTextColor reads unavailable, so changing
 * either through its setter changes how the row looks on its next use.
 */
package com.caldalor.sales.model.bean;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.caldalor.sales.R;

import java.util.List;

public class BindShopBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The count is a String, not a number, so callers must parse it themselves and handle null
         * or non-numeric values.
         */
        private String count;
        private String oaId;
        private List<ListBean> list;
        private List<ListBean> unBindList;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOaId() {
            return oaId;
        }

        public void setOaId(String oaId) {
            this.oaId = oaId;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ListBean> getUnBindList() {
            return unBindList;
        }

        public void setUnBindList(List<ListBean> unBindList) {
            this.unBindList = unBindList;
        }

        public static class ListBean {

            /**
             * All identifiers and the creation time are held as Strings; this class does not parse
             * or validate them.
             */
            private String id;
            private String outletCode;
            private String outletId;
            private String assistantId;
            private String assistantName;
            private String assistantType;
            private String createdAt;
            private String outletName;
            private String merchantName;
            private String merchantId;
            private String unBindMsg;

            /**
             * View state kept beside the row data. isSelected picks the icon and unavailable picks
             * the text colors, while firstUnavailable is only stored and read back through its
             * getter and setter.
             */
            private boolean isSelected;
            private boolean firstUnavailable;
            private boolean unavailable;

            /**
             * Resolves a color resource through ContextCompat on each call. Available rows always
             * get text_666666, whatever isRight is. Unavailable rows get text_a8a8a8 when isRight
             * is true and color_dcdcdc when it is false; for example, unavailable with isRight
             * false yields color_dcdcdc.
             */
            public int getTextColor(Context context, boolean isRight) {
                return ContextCompat.getColor(context, unavailable ? isRight ? R.color.text_a8a8a8 : R.color.color_dcdcdc : R.color.text_666666);
            }

            public String getAssistantId() {
                return assistantId;
            }

            public void setAssistantId(String assistantId) {
                this.assistantId = assistantId;
            }

            public String getAssistantName() {
                return assistantName;
            }

            public void setAssistantName(String assistantName) {
                this.assistantName = assistantName;
            }

            public String getAssistantType() {
                return assistantType;
            }

            public void setAssistantType(String assistantType) {
                this.assistantType = assistantType;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public String getOutletCode() {
                return outletCode;
            }

            public void setOutletCode(String outletCode) {
                this.outletCode = outletCode;
            }

            public String getOutletId() {
                return outletId;
            }

            public void setOutletId(String outletId) {
                this.outletId = outletId;
            }

            public String getOutletName() {
                return outletName;
            }

            public void setOutletName(String outletName) {
                this.outletName = outletName;
            }

            public String getUnBindMsg() {
                return unBindMsg;
            }

            public void setUnBindMsg(String unBindMsg) {
                this.unBindMsg = unBindMsg;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * The setter is named setSelected but writes the isSelected field, which getSelectIcon
             * reads on its next call.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            /**
             * Returns a drawable resource id, not a Drawable: icon_circle_select_blue while
             * selected and icon_circle_unselect otherwise.
             */
            public int getSelectIcon() {
                return isSelected ? R.drawable.icon_circle_select_blue : R.drawable.icon_circle_unselect;
            }

            public boolean isFirstUnavailable() {
                return firstUnavailable;
            }

            public void setFirstUnavailable(boolean firstUnavailable) {
                this.firstUnavailable = firstUnavailable;
            }

            public boolean isUnavailable() {
                return unavailable;
            }

            public void setUnavailable(boolean unavailable) {
                this.unavailable = unavailable;
            }
        }
    }
}
