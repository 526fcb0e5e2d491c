/*
 * Standalone screen that hosts a single ServiceManagerFragment with load-on-visible enabled,
 * opened through start. initListeners reuses a fragment already held by the fragment manager under
 * the "ServiceManagerFragment" tag and adds a new one into fl_container only when none exists, so
 * a recreated activity does not end up with two copies.
 */
package com.caldalor.sales.ui.bind;

import android.content.Context;
import android.content.Intent;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;

public class ServiceManagerActivity extends BaseActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context, ServiceManagerActivity.class));
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_service_manager;
    }

    @Override protected boolean isTitleVisible() {
        return true;
    }

    @Override protected String getTitleText() {
        return "服务经理";
    }

    @Override protected void initListeners() {
        ServiceManagerFragment restored = (ServiceManagerFragment) getSupportFragmentManager().findFragmentByTag("ServiceManagerFragment");
        if (restored != null) {
            // The flag is set again on the restored instance before returning.
            restored.setLoadOnVisible(true);
            return;
        }
        ServiceManagerFragment fragment = new ServiceManagerFragment();
        fragment.setLoadOnVisible(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, "ServiceManagerFragment").commit();
    }

    @Override protected void onContentClick() {

    }
}
