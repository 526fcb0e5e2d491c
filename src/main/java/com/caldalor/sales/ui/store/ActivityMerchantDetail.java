/*
 * Shows one merchant in three swipeable tabs (merchant info, its shops, audit info), all keyed by
 * the store id in the launching Intent, and on leaving passes the first tab's loaded merchant data
 * back to the caller. initViews reads the extras, decides whether the add-shop button may appear,
 * and builds the pager, and initListeners fetches the sign model and sets the title. The sign
 * model is attached in onResume and detached in onPause, so sign replies reach this screen only
 * while it is in the foreground. Tapping add-shop asks the model for a sign, and a successful
 * reply with page type "3" opens a web page carrying the signature fields and the store id.
 */
package com.caldalor.sales.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.sales.view.PagerSlidingTabStrip;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;

import java.util.ArrayList;

/**
 * @description 商户详情
 */
public class ActivityMerchantDetail extends StoreBaseActivity implements Model_Sign.Sign_Observer {

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabStrip;

    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * Unlike startForResult, this Intent carries no dataChildIndex, so the index that
     * finishWithResult sends back is whatever getExtraInt yields for a missing key.
     */
    public static Intent createIntent(Context context, String merchantId, String merchantName, int sourceType) {
        Intent intent = new Intent(context, ActivityMerchantDetail.class);
        intent.putExtra("storeId", merchantId);
        intent.putExtra("storeName", merchantName);
        intent.putExtra("storeType", sourceType);
        return intent;
    }

    /**
     * Launches with request code 0. finishWithResult returns dataChildIndex unchanged in the
     * result Intent.
     */
    public static void startForResult(Activity activity, String merchantId, String merchantName, int sourceType, int dataChildIndex) {
        Intent intent = new Intent(activity, ActivityMerchantDetail.class);
        intent.putExtra("storeId", merchantId);
        intent.putExtra("storeName", merchantName);
        intent.putExtra("storeType", sourceType);
        intent.putExtra("dataChildIndex", dataChildIndex);
        activity.startActivityForResult(intent, 0);
    }

    private MerchantPagerAdapter pagerAdapter;
    private Model_Sign signModel;
    private String storeId = "";
    private String storeName = "";
    /**
     * Overwritten from the "storeType" extra in initViews. Only the value 1 can enable the
     * add-shop button.
     */
    private int storeType = 2;
    private boolean showAddButton = false;

    /**
     * Overwritten in initViews. It is only echoed back in the result.
     */
    private int dataChildIndex = -1;

    /**
     * Looks up the first tab by the tag FragmentPagerAdapter gives its fragments,
     * "android:switcher:<pagerId>:<itemId>". Because getItemId returns the position, tab 0 has a
     * tag ending in ":0". If the manager holds no such fragment, it falls back to the adapter's
     * own instance.
     */
    private void finishWithResult() {
        MerchantDetailFragment fragment = (MerchantDetailFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + pagerAdapter.getItemId(0));
        if (fragment == null) {
            fragment = (MerchantDetailFragment) pagerAdapter.getItem(0);
        }
        // The result is RESULT_OK only once the fragment has data. Leaving before the data loads
        // gives RESULT_CANCELED.
        if (fragment.getData() != null) {
            Intent intent = new Intent();
            intent.putExtra("dataChildIndex", dataChildIndex);

            MerchantBean.MerchantEntity merchantEntity = new MerchantBean.MerchantEntity(fragment.getData());
            intent.putExtra("object", merchantEntity);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The extras must be read before the adapter is built further down, because the adapter's
        // constructor passes storeId and storeType to the tab fragments.
        storeId = getExtraString("storeId");
        storeName = getExtraString("storeName");
        storeType = getExtraInt("storeType");
        dataChildIndex = getExtraInt("dataChildIndex");
        // A fixed width together with single-line END ellipsizing cuts long merchant names to one
        // line that ends in an ellipsis.
        headTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.merchant_detail_title_width));
        headTitle.setSingleLine(true);
        headTitle.setEllipsize(TextUtils.TruncateAt.END);

        int userJob = UserInfo.getInstance().getUserJob();
        // only these user jobs may add a shop to a merchant of type 1
        showAddButton = storeType == 1 && (userJob == 3
                || userJob == 7
                || userJob == 4);
        // The button is set up here but left invisible. The page listener below shows it only on
        // the shops tab.
        if (showAddButton) {
            rightTextView.setVisibility(View.INVISIBLE);
            rightTextView.setTextColor(getResources().getColor(R.color.white_fffefe));
            rightTextView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.merchant_detail_padding_right), 0);
            rightTextView.setText(R.string.store_add_shop);
            rightTextView.setOnClickListener(this);
        }

        pagerAdapter = new MerchantPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.text_666666));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_15));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The pager starts on tab 0, where the button stays invisible. For example, with storeType
        // 1 and userJob 7, swiping to position 1 shows the button, and moving to 0 or 2 hides it
        // again. When showAddButton is false it stays hidden on every tab.
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && showAddButton) {
                    rightTextView.setVisibility(View.VISIBLE);
                } else {
                    rightTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onResult(ModelApi tag, ErrorCallback.ErrorCode code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initListeners() {
        // The title is set only when both extras are present; otherwise an error message is shown.
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(storeName)) {
            showMessage(getString(R.string.store_error), true);
        } else {
            headTitle.setText(storeName);
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        // The on-screen back arrow goes through finishWithResult, the same as the hardware back
        // key, so both return the result.
        switch (v.getId()) {
            case R.id.img_return:
                finishWithResult();
                break;
            case R.id.tv_right:
                showLoading();
                // Setting the tag to true marks a pending sign request that started from this
                // button. onGetSignSuccess acts only while the tag is true.
                signModel.getSign("3");
                rightTextView.setTag(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetSignFail(String msg) {
        hideLoading();
        showMessage(msg, false);
    }

    @Override
    public void onGetSignSuccess(SignBean entity) {
        // The tag is null until the button is tapped, and it is reset to false after handling. A
        // success reply arriving without a pending tap therefore neither hides the loading view
        // nor opens a page.
        if (rightTextView.getTag() != null) {
            if ((Boolean) rightTextView.getTag()) {

                hideLoading();

                if ("3".equals(entity.pagetype)) {
                    WebViewActivity.start(this, entity.url + "?userId=" + entity.userId + "&timestamp=" + entity.timestamp + "&randomNum=" +
                            entity.randomNum + "&url=" + entity.url + "&sign=" + entity.sign + "&businessId=" + storeId + "&pageType=3", 1);
                }

                rightTextView.setTag(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that the result is set before finishing, instead of the
        // default finish with no result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        signModel.detach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        signModel.attach(this);
    }

    /**
     * 商户详情：商户信息
     * 商户详情：商户门店
     * 商户详情：审核信息
     */
    private class MerchantPagerAdapter extends FragmentPagerAdapter {

        /**
         * All three fragments are built once in the constructor, so getItem always returns these
         * same instances. finishWithResult relies on this for its fallback to tab 0.
         */
        private ArrayList<Fragment> fragments = new ArrayList<>();

        private String[] titles = new String[3];

        public MerchantPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(MerchantDetailFragment.newInstance(storeId));
            fragments.add(FragmentMerchantStores.newInstance(storeId, storeType));
            fragments.add(FragmentAuditInfo.newInstance(storeId, 1, storeType));

            titles[0] = getString(R.string.merchant_infos);
            titles[1] = getString(R.string.store_shop_list);
            titles[2] = getString(R.string.store_verify_info);
        }

        @Override
        public int getCount() {
            // Fixed at 3, so the fragments list and the titles array must both hold exactly three
            // entries, in matching order.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Using the position as the id is what lets finishWithResult rebuild the fragment tag
            // for tab 0.
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
