/*
 * Carries a title, a drawable resource id, a string named empty and a caller-chosen adapter type.
 * All four are fixed at construction, since the class has no setters.
 */
package com.caldalor.sales.model.bean;

public class DrawableBean implements BaseAdapterTypeBean {
    private String title;
    private int resId;

    public String getEmpty() {
        return empty;
    }

    private String empty;
    private int type;

    /**
     * The parameters run title, resId, empty, type; the assignments come in a different order, but
     * each value lands in its matching field.
     */
    public DrawableBean(String title, int resId, String empty, int type) {
        this.title = title;
        this.resId = resId;
        this.type = type;
        this.empty = empty;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}
