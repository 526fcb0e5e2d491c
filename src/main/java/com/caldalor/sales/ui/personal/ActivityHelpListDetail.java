/*
 * Shows a single help entry. start() puts a HelpDetailBean.HelpInfoEntity into the launching
 * Intent under the key "list". initListeners reads that entry back from the extras and writes its
 * title and content into the two bound TextViews.
 */
package com.caldalor.sales.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.HelpDetailBean;

public class ActivityHelpListDetail extends BaseActivity {

    @BindView(R.id.tv_help_title)
    TextView tv_help_title;

    @BindView(R.id.tv_help_content)
    TextView tv_help_content;

    @Override
    protected boolean isTitleVisible() {
        // The layout supplies its own title view, so the base title bar is hidden and getTitleText
        // may return null.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_helplist_detail_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initListeners() {
        // The key must match the one start() writes, so open this screen through start(); the cast
        // assumes the extra is a HelpInfoEntity.
        HelpDetailBean.HelpInfoEntity list = (HelpDetailBean.HelpInfoEntity) getExtraParcelable("list");

        tv_help_title.setText(list.title);
        tv_help_content.setText(list.content);
    }
    @Override
    protected void onContentClick() {

    }

    /**
     * Sends the entry across as a Parcelable extra rather than an id, so the detail screen needs
     * no further lookup.
     */
    public static void start(Context context, HelpDetailBean.HelpInfoEntity list) {
        Intent intent = new Intent(context, ActivityHelpListDetail.class);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }
}
