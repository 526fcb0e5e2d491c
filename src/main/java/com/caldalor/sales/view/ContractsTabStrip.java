package com.caldalor.sales.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab strip with one extra "more" tab after the pages the adapter had when the tabs were built. Its
 * title and arrow are set by the screen, and an interceptor may take over tab taps.
 */
public class ContractsTabStrip extends PagerSlidingTabStrip {
    private TextView moreTab;
    private TabClickInterceptor interceptor;

    public ContractsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        moreTab = addTab(getChildCount(), null);
        updateTabStyles();
    }

    @Override
    protected void onTabClick(int position) {
        if (interceptor == null || !interceptor.intercept(position)) {
            super.onTabClick(position);
        }
    }

    public void setTabClickIntercepter(TabClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * @param title    null keeps the current title
     * @param drawable arrow drawn right of the title
     */
    public void setTabTitle(String title, int drawable) {
        if (title != null) {
            moreTab.setText(title);
        }
        moreTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    public interface TabClickInterceptor {
        /**
         * @return true when the tap was handled and the pager must not switch
         */
        boolean intercept(int position);
    }
}
