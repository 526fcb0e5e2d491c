/*
 * Hosts two tab fragments, the task list and the orders list, in a FragmentTabHost that fills
 * R.id.content. tabFragments, tabIcons and tabTitles are parallel arrays indexed by tab position,
 * so the titles array must have at least as many entries as there are fragments. Each tab's
 * indicator is inflated from a layout, and pressing it scales that tab's icon through onTouch.
 */
package com.caldalor.sales.ui.tasks;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.yyfqandroid.animation.ViewAnimator;

public class TaskMainActivity extends BaseActivity implements View.OnTouchListener {
    FragmentTabHost tabHost;
    private Class[] tabFragments = { TaskListFragment.class, OrdersListFragment.class };
    private int[] tabIcons = new int[] {
            R.drawable.selector_task_list,
            R.drawable.selector_task_orders
    };
    private String[] tabTitles;
    private LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_main;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    private View createTabView(int position) {
        View view = inflater.inflate(R.layout.view_tab_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView text = (TextView) view.findViewById(R.id.tv_text);
        icon.setImageResource(tabIcons[position]);
        text.setText(tabTitles[position]);
        // The tag stores the icon so onTouch can animate it without looking it up again.
        view.setTag(icon);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabTitles = getResources().getStringArray(R.array.task_tabs);
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab call.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content);

        tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        for(int i = 0, amount = tabFragments.length; i < amount; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
            // Child i exists only after its tab has been added, so this must follow addTab.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override protected void initListeners() { }
    @Override protected void onContentClick() { }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The icon is scaled to 0.9 on each press.
            ViewAnimator.getInstance().scaleView((View) v.getTag(), (float) 0.9, 300);
        }
        // Returning false leaves the touch unconsumed, so the tab host still handles the tap and
        // switches tabs.
        return false;
    }
}
