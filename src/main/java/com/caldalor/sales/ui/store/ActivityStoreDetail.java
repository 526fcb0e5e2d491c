/*
 * Shows one store in a three-tab pager (details, employees, audit info) and drives employee delete
 * mode together with the employee tab through local broadcasts. initViews reads the launch extras
 * and builds the adapter; initListeners sets the title and registers the receiver, and onDestroy
 * unregisters it. The receiver and the right-button click share employeeState to switch between
 * delete and cancel. Leaving by the return button or the back key goes through finishWithResult,
 * which hands the first tab's data back to the caller.
 */
package com.caldalor.sales.ui.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.StoresBean;
import com.caldalor.sales.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ActivityStoreDetail extends StoreBaseActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabStrip;

    private String storeId = "";
    private String storeName = "";
    /**
     * Replaced in initViews by the "storeType" extra.
     */
    private int storeType = 2;

    // 0: no employees, 1: employees loaded, 3: deleting employees
    private int employeeState = 0;

    //数据源的index
    private int dataChildIndex = -1;
    /**
     * Built in initViews; finishWithResult reads its first page, so it must exist before the user
     * can leave the screen.
     */
    private StorePagerAdapter pagerAdapter;


    /**
     * Sets the right button from what the employee tab reports: "employeeDone" gives state 1 with
     * a delete label, "employeeEmpty" gives state 0 and hides the button with INVISIBLE so it
     * keeps its space, and "employeeEdit" gives state 3 with a cancel label.
     */
    private BroadcastReceiver employeeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.caldalor.sale.employeeDone")) {
                employeeState = 1;
                rightTextView.setText(R.string.store_employee_delete);
                rightTextView.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals("com.caldalor.sale.employeeEmpty")) {
                employeeState = 0;
                rightTextView.setText(R.string.store_employee_delete);
                rightTextView.setVisibility(View.INVISIBLE);
            } else if (intent.getAction().equals("com.caldalor.sale.employeeEdit")) {
                // Same state and label as clicking delete in state 1, but no employeeDelete
                // broadcast is sent back.
                employeeState = 3;
                rightTextView.setText(R.string.cancel);
                rightTextView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Puts no dataChildIndex extra; use startForResult when the caller needs the index returned in
     * the result.
     */
    public static Intent createIntent(Context context, String storeId, String storeName, int storeType) {
        Intent intent = new Intent(context, ActivityStoreDetail.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("storeType", storeType);
        return intent;
    }

    /**
     * Request code is always 0, so the caller tells results apart by the dataChildIndex that
     * finishWithResult puts back into the result.
     */
    public static void startForResult(Activity context, String storeId, String storeName, int storeType, int dataChildIndex) {
        Intent intent = new Intent(context, ActivityStoreDetail.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("storeType", storeType);
        intent.putExtra("dataChildIndex",dataChildIndex);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        storeId = getExtraString("storeId");
        storeName = getExtraString("storeName");
        storeType = getExtraInt("storeType");
        // Kept only to be returned unchanged with the result.
        dataChildIndex = getExtraInt("dataChildIndex");

        // Shown from the start although employeeState is 0; onClick ignores the button until a
        // broadcast moves the state to 1 or 3.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        rightTextView.setTextColor(getResources().getColor(R.color.white_fffefe));
        rightTextView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.merchant_detail_padding_right), 0);
        headTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.merchant_detail_title_width));
        headTitle.setSingleLine(true);
        headTitle.setEllipsize(TextUtils.TruncateAt.END);

        // Must follow the extras above, because the adapter's constructor passes storeId and
        // storeType to each tab.
        pagerAdapter = new StorePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.text_666666));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_15));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    /**
     * Left empty because initListeners puts storeName in headTitle.
     */
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initListeners() {
        // With no id or name an error is shown and the receiver is not registered, so the right
        // button never changes state.
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(storeName)) {
            showMessage(getString(R.string.store_error), true);
        } else {
            headTitle.setText(storeName);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.caldalor.sale.employeeDone");
            intentFilter.addAction("com.caldalor.sale.employeeEmpty");
            intentFilter.addAction("com.caldalor.sale.employeeEdit");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(this).registerReceiver(employeeReceiver, intentFilter);
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finishWithResult();
                break;
            case R.id.tv_right:
                // Switches 1 to 3 and sends employeeDelete, or 3 to 1 and sends
                // employeeDeleteCancel; in state 0 a click does nothing.
                if (employeeState == 1) {
                    employeeState = 3;
                    rightTextView.setText(R.string.cancel);
                    sendLocalBroadcast("com.caldalor.sale.employeeDelete");
                } else if (employeeState == 3) {
                    employeeState = 1;
                    rightTextView.setText(R.string.store_employee_delete);
                    sendLocalBroadcast("com.caldalor.sale.employeeDeleteCancel");
                }
                break;
        }
    }

    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Matches the CATEGORY_DEFAULT that initListeners adds to its filter.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListeners.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(employeeReceiver);
    }

    private void finishWithResult() {
        // Returns the instance held in the adapter's list, which instantiateItem keeps in step with
        // the fragment manager.
        StoreDetailFragment fragment = (StoreDetailFragment) pagerAdapter.getItem(0);
        // If the details tab holds data, returns RESULT_OK with it wrapped in a new
        // MOutletDtosEntity and with the caller's index; otherwise returns RESULT_CANCELED.
        if (fragment.getData() != null) {
            Intent data = new Intent();
            data.putExtra("dataChildIndex", dataChildIndex);
            data.putExtra("object",  new StoresBean.MOutletDtosEntity(fragment.getData()));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Handled here so the caller gets the same result as from the return button.
                finishWithResult();
                handled = true;
                break;
        }
        // Returns true for back, so super does not run again and finish a second time; other keys
        // go to super.
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates all three tabs in its constructor, in the same order as titles and the fixed count
     * of 3.
     */
    private class StorePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments = new ArrayList<>();
        private String[] titles = new String[3];

        public StorePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(StoreDetailFragment.newInstance(storeId));
            fragments.add(FragmentStoreEmployees.newInstance(storeId, storeType));
            fragments.add(FragmentAuditInfo.newInstance(storeId, 2,storeType));
            titles[0] = getString(R.string.store_infos);
            titles[1] = getString(R.string.store_shop_employee);
            titles[2] = getString(R.string.store_verify_info);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds a fragment for this page, super returns that
            // one and not the instance built in the constructor; storing it keeps getItem pointing
            // at the fragment on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each fragment's tag from this id, so a tab's position
            // must not change.
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed in the same order as the fragment list.
            return titles[position];
        }
    }
}
