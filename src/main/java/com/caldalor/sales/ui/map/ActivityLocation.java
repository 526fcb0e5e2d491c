/*
 * Screen with no layout resource and a hidden title whose listener and content-click hooks do
 * nothing; each base-class hook returns a zero, false or null value.
 */
package com.caldalor.sales.ui.map;

import com.caldalor.sales.base.BaseActivity;

public class ActivityLocation extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onContentClick() {

    }
}
