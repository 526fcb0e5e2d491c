/*
 * Describes a divider row for a typed adapter. Its view type is the dividerType the caller passes
 * in, not a constant.
 */
package com.caldalor.sales.model.bean;

public class DividerTypeBean implements BaseAdapterTypeBean {
    public int getDividerColor() {
        return dividerColor;
    }

    private int dividerColor;

    public int getDividerHeiht() {
        return dividerHeiht;
    }

    private int dividerHeiht;
    private int dividerType;

    /**
     * Takes type before height, the reverse of the three-argument form, and leaves the color at 0.
     */
    public DividerTypeBean(int type, int height) {
        this.dividerHeiht = height;
        this.dividerType = type;
    }

    /**
     * Takes height first: new DividerTypeBean(5, 10, c) sets height 5 and type 10, whereas the
     * two-argument new DividerTypeBean(5, 10) sets type 5 and height 10.
     */
    public DividerTypeBean(int height, int type, int color) {
        this.dividerHeiht = height;
        this.dividerType = type;
        this.dividerColor = color;
    }

    @Override
    public int getType() {
        return dividerType;
    }
}
