/*
 * Searches merchants by keyword in pages of ten, lists the matches, and offers an entry to a
 * signed sign-up web page. A search starts from the keyboard action or the search icon, and
 * further pages come from pull gestures; each of these goes through searchMerchants to the
 * merchants model, whose answer arrives in onCheckStore. pageOffset, searchKey and refreshing are
 * the shared state. pageOffset is the start of the last page requested, searchKey is the keyword
 * in use, and refreshing tells whether a pull gesture or a direct search started the request.
 */
package com.caldalor.sales.ui.store;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.sales.model.bean.MerchantStoreBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.item.Model_Merchants;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.ui.store.adapters.CheckMerchantAdapter;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

/**
 * 描述：店铺消报 - 消报查重
 */
public class ActivityMerchantCheck extends StoreBaseActivity implements Model_Merchants.StoreList_Observer, Model_Sign.Sign_Observer {
    @BindView(R.id.lv_stores)
    PullToRefreshListView lv_stores;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_searchAction)
    ImageView iv_searchAction;
    @BindView(R.id.llt_add)
    LinearLayout llt_add;
    @BindView(R.id.llt_tips)
    LinearLayout llt_tips;
    @BindView(R.id.tv_searchKey)
    TextView tv_searchKey;
    private CheckMerchantAdapter adapter;
    private Model_Merchants merchantModel;
    private Model_Sign signModel;

    /**
     * Grows by ten with each pull-up and goes back to 0 on every new search or pull-down.
     */
    private int pageOffset = 0;
    /**
     * True for pull gestures, which show the list's own refresh header; false for direct searches,
     * which show the loading dialog. onCheckStore reads it to end the matching indicator.
     */
    private boolean refreshing = false;
    /**
     * Starts empty, so the first non-empty keyword always counts as new.
     */
    private String searchKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_duplicate;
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
        return getString(R.string.str_check_business_report);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Divider, cache hint and selector all use the transparent color resource, so rows show no
        // divider line or selection highlight.
        ColorDrawable blueColor = new ColorDrawable(getResources().getColor(R.color.transparent));
        lv_stores.getRefreshableView().setDivider(blueColor);
        lv_stores.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.transparent));
        lv_stores.getRefreshableView().setSelector(blueColor);
        lv_stores.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.store_list_divider_height));
        lv_stores.getRefreshableView().setFooterDividersEnabled(false);
        lv_stores.getRefreshableView().setHeaderDividersEnabled(false);
        adapter = new CheckMerchantAdapter(this);
        lv_stores.setAdapter(adapter);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done and unspecified actions all qualify. A search starts only when the
                // text is non-empty and differs from the current keyword, so entering the same
                // keyword again does nothing. Returning false leaves the event to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(edt_search.getText().toString()) && !searchKey.equals(edt_search.getText().toString())) {
                        searchKey = edt_search.getText().toString();
                        pageOffset = 0;
                        refreshing = false;
                        searchMerchants();
                    }
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text equals the active keyword, the action icon is hidden. Otherwise it
                // shows as a search icon with tag false. The plain search icon is visible exactly
                // when the action icon is not.
                if (searchKey.equals(edt_search.getText().toString())) {
                    iv_searchAction.setVisibility(View.GONE);
                    hideKeyboard();
                } else {
                    iv_searchAction.setVisibility(View.VISIBLE);
                    iv_searchAction.setTag(false);
                    iv_searchAction.setImageResource(R.drawable.icon_search_blue);
                }
                if (iv_searchAction.getVisibility() == View.VISIBLE) {
                    iv_search.setVisibility(View.GONE);
                } else {
                    iv_search.setVisibility(View.VISIBLE);
                }
            }

        });
        lv_stores.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page, and pull-up asks for the next ten. For
                // example, after the pages at 0 and 10, a pull-up requests offset 20.
                pageOffset = 0;
                refreshing = true;
                searchMerchants();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageOffset += 10;
                refreshing = true;
                searchMerchants();
            }
        });
        lv_stores.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header
                startActivity(ActivityMerchantTransfer.createIntent(ActivityMerchantCheck.this, adapter.getMerchant(position - 1).getMmId()));
            }
        });
        ((ViewGroup) llt_add.getParent()).removeView(llt_add);
        // llt_add is detached from its layout and registered as the list view's empty view;
        // onCheckStore also sets its visibility directly.
        lv_stores.getRefreshableView().setEmptyView(llt_add);

        iv_searchAction.setOnClickListener(this);
        llt_add.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        merchantModel = (Model_Merchants) modelManager.getModel(ModelApi.ModelType.MODEL_MERCHANTS);
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        merchantModel.attach(this);
        signModel.attach(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_searchAction:
                // The tag records the icon's role. It is true after a result has been shown with
                // the cancel icon, so a click clears the text. It is false while the text differs
                // from the keyword, so a click searches with the typed text.
                if ((boolean) iv_searchAction.getTag()) {
                    edt_search.setText("");
                } else {
                    refreshing = false;
                    searchKey = edt_search.getText().toString();
                    pageOffset = 0;
                    searchMerchants();
                }
                break;
            case R.id.llt_add:
                // 调用打开签约页面接口
                showLoading();
                signModel.getSign();
                break;
        }
    }

    /**
     * Only direct searches get the loading dialog, while the keyboard is hidden in every case. The
     * offset reaches the model as a string.
     */
    private void searchMerchants() {
        if (!refreshing) {
            showLoading();
        }
        hideKeyboard();
        merchantModel.checkStore(String.valueOf(pageOffset), searchKey);
    }

    @Override
    public void onCheckStore(MerchantBean checkMerchantList) {
        // Ends whichever indicator searchMerchants started.
        if (refreshing) {
            lv_stores.onRefreshComplete();
        } else {
            hideLoading();
        }
        if (checkMerchantList == null || !checkMerchantList.isSuccess() || checkMerchantList.getData() == null) {
            // A failed later page rolls the offset back by ten, so the next pull-up asks for the
            // same page again; a failed first page turns off pull-up. The toast shows the server
            // message if there is one, otherwise the poor-network text.
            if (pageOffset != 0) {
                pageOffset -= 10;
            } else {
                lv_stores.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            ToastUtils.showToast(this, checkMerchantList != null && !TextUtils.isEmpty(checkMerchantList.getResultMsg()) ? checkMerchantList.getResultMsg() : getString(R.string.msg_err_poor_network));
            // A failed direct search empties the list, while a failed pull keeps the rows already
            // shown.
            if (!refreshing) {
                llt_add.setVisibility(View.GONE);
                adapter.clear();
            }
        } else {
            // Offset 0 replaces the list; any later offset appends to it.
            if (pageOffset == 0) {
                adapter.setMerchants(checkMerchantList.getData().getMerchantList());
            } else {
                adapter.addMerchants(checkMerchantList.getData().getMerchantList());
            }
            // The tips layout is removed from its parent on the first successful result and is
            // never added back.
            if (llt_tips.getParent() != null) {
                ((ViewGroup) llt_tips.getParent()).removeView(llt_tips);
            }
            if (adapter.getCount() > 0) {
                llt_add.setVisibility(View.GONE);
                // Pull-up stays enabled while fewer rows are loaded than the reported total.
                // Example: with a total of 25, pages load 10, then 20, then 25 rows; after the
                // third page 25 >= 25, so only pull-down remains.
                if (adapter.getCount() >= checkMerchantList.getData().getInfoTotal()) {
                    lv_stores.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_stores.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                // With no match, the add entry appears and the not-found text shows the keyword.
                llt_add.setVisibility(View.VISIBLE);
                tv_searchKey.setText(String.format(getString(R.string.store_searchkey_notfound), searchKey));
            }
        }
        // A generic empty view is created only when the list view has none at this point.
        if (lv_stores.getRefreshableView().getEmptyView() == null) {
            View emptyView = createEmptyView(R.drawable.icon_shop_empty, R.string.empty_merchant_filter);
            lv_stores.setEmptyView(emptyView);
        }
        // If the box is empty but a keyword is active, the keyword is written back. That setText
        // runs afterTextChanged, which hides the action icon because the text now equals the
        // keyword. The lines after it then show the icon again as a cancel button with tag true.
        if (TextUtils.isEmpty(edt_search.getText().toString())) {
            if (TextUtils.isEmpty(searchKey)) {
                iv_searchAction.setVisibility(View.GONE);
            } else {
                edt_search.setText(searchKey);
                iv_searchAction.setVisibility(View.VISIBLE);
                iv_searchAction.setImageResource(R.drawable.icon_cancel);
                iv_searchAction.setTag(true);
            }
        } else {
            iv_searchAction.setVisibility(View.VISIBLE);
            iv_searchAction.setImageResource(R.drawable.icon_cancel);
            iv_searchAction.setTag(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        merchantModel.detach(this);
        signModel.detach(this);
    }

    @Override
    public void onGetShops(MerchantStoreBean storeList) {

    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    public void onGetSignSuccess(SignBean bean) {
        hideLoading();
        // Builds the same signed query as the employee screen, but with pageType 1; the final
        // argument 1 is passed on to WebViewActivity.start.
        WebViewActivity.start((Context) this, bean.url + "?userId=" + bean.userId
                        + "&timestamp=" + bean.timestamp
                        + "&randomNum=" + bean.randomNum
                        + "&url=" + bean.url
                        + "&sign=" + bean.sign
                        + "&pageType=1",
                1);
    }

    @Override
    public void onGetSignFail(String desc) {
        hideLoading();
        showMessage(desc, false);
    }

    @Override
    public void onQeuryStoreList(MerchantBean cMerchantList) {
    }
}
