/*
 * Base for list entries that are either items or section headers, grouped by the first letter of a
 * pinyin string. That string is built from each subclass's convert string. Subclasses supply the
 * text, build their own header entry and decide how a search key matches. buildPinyin must run
 * before pinyin is read, because nothing else here sets it.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.view.sortlistview.PinyinHelper;
import com.caldalor.yyfqandroid.util.StringUtils;

public abstract class PinnedItemBean {
    public final static int ITEM = 0;
    public final static int SECTION = 1;
    public static final String UNKNOW_SECTION = "#";
    /**
     * Sort key given to entries whose text is empty or cannot be converted; it is always assigned
     * together with the # section.
     */
    public static final String UNKNOW_PINYIN = "~#";

    protected final int type;
    protected String section;
    protected String pinyin;

    /**
     * Any type other than ITEM or SECTION falls back to ITEM, so type is always one of the two.
     */
    protected PinnedItemBean(int type) {
        if (type != ITEM && type != SECTION) this.type = ITEM;
        else this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getSection() {
        return section;
    }

    public String getPinyin() {
        return pinyin;
    }

    public abstract String getConvertString();

    public void buildPinyin() {
        if (StringUtils.isEmpty(getConvertString())) {
            pinyin = UNKNOW_PINYIN;
            section = UNKNOW_SECTION;
        } else {
            pinyin = PinyinHelper.getInstance().toPinyin(getConvertString());
            // A result of zero or one character is treated as unconvertible. For example, a
            // one-letter result goes to the # section with the ~# key.
            if (pinyin.length() <= 1) {
                pinyin = UNKNOW_PINYIN;
                section = UNKNOW_SECTION;
            } else {
                // Only a result that begins with "unknown" is sent to the # section. For example,
                // a result "zhangsan" gives section "Z" and pinyin "zhangsan".
                if (pinyin.indexOf("unknown") != 0) {
                    section = pinyin.substring(0, 1).toUpperCase();
                    pinyin = pinyin.toLowerCase();
                } else {
                    // Every occurrence of "unknown" is replaced by the ~# marker, not only the
                    // leading one.
                    pinyin = pinyin.replace("unknown", UNKNOW_PINYIN);
                    pinyin = pinyin.toLowerCase();
                    section = UNKNOW_SECTION;
                }
            }
        }
    }

    public abstract PinnedItemBean buildSectionItem();

    public abstract boolean filter(String key);
}
