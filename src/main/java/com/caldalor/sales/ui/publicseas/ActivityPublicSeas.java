/*
 * Shows a titled screen whose list is backed by a FooterAdapter. The list view arrives through
 * view binding, and the adapter is attached in initListeners, so the binding must have run by
 * then.
 */
package com.caldalor.sales.ui.publicseas;

import android.widget.ListView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.FooterAdapter;
import com.caldalor.sales.base.BaseActivity;

/**
 * 类描述：公海
 */
public class ActivityPublicSeas extends BaseActivity{
    @BindView(R.id.lv_public_seas)
    ListView lv_public_seas;
    private FooterAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_seas_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.store_public);
    }


    @Override
    protected void initListeners() {
           adapter = new FooterAdapter(this);
          lv_public_seas.setAdapter(adapter);
    }
}
