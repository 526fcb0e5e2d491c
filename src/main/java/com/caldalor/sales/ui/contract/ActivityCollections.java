/*
 * Shows a paged, pull-to-refresh list of collection reminders and opens a detail screen for the
 * tapped row. initListeners shows the loading state and fetches the first page. A pull down resets
 * pageOffset to 0 and a pull up adds 10, and both then call loadCollections, whose responses all
 * go to collectionCallback. That callback replaces or appends adapter rows depending on
 * pageOffset, and it switches the list between pull-down-only and both directions depending on
 * whether every row is loaded. It also rolls pageOffset back when a later page is empty or fails,
 * and it uses firstLoad to decide between hiding the loading state and ending a pull refresh.
 */
package com.caldalor.sales.ui.contract;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.CollectionBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.ui.contract.adapter.CollectionAdapter;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class ActivityCollections extends BaseActivity {

    @BindView(R.id.lv_contracts)
    PullToRefreshListView lv_contracts;
    @BindView(R.id.tv_nomore)
    TextView tv_nomore;
    private CollectionAdapter adapter;

    /**
     * Offset of the page being requested, in steps of 10. At 0 a response replaces the rows
     * instead of appending to them.
     */
    private int pageOffset = 0;
    /**
     * Stays true until the first response, success or failure, arrives. It chooses hideLoading
     * over onRefreshComplete.
     */
    private boolean firstLoad = true;

    /**
     * Every request shares collectionCallback, which reads pageOffset when the response arrives,
     * not when the request was made.
     */
    private void loadCollections() {
        SalesApi.getInstance().fetchCollectionList(this, pageOffset, collectionCallback);
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new CollectionAdapter(this);
        lv_contracts.setAdapter(adapter);
        setupListView(lv_contracts);

        lv_contracts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageOffset = 0;
                loadCollections();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page: 0 becomes 10, then 20. The callback subtracts 10 again if that page
                // fails or comes back empty.
                pageOffset = pageOffset + 10;
                loadCollections();
            }
        });
        lv_contracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions at or past the adapter's row count, such as the no-more
                // footer.
                if (position < adapter.getCount()) {
                    CollectionBean.CollectionsEntity collection = (CollectionBean.CollectionsEntity) adapter.getItem(position);
                    ActivityCollectionDetail.start(ActivityCollections.this, collection.getRemindId());
                }
            }
        });
        // addFooterView needs a view without a parent, so tv_nomore is detached from the layout it
        // was inflated in and given list layout params.
        ViewGroup parent = (ViewGroup) tv_nomore.getParent();
        if (parent != null) {
            parent.removeView(tv_nomore);
            tv_nomore.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_contracts;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.collections_title);
    }

    @Override
    protected void initListeners() {
        // The first page is fetched with the loading state shown, and firstLoad makes its response
        // hide it.
        showLoading();
        loadCollections();
    }

    @Override
    protected void onContentClick() {

    }

    private HttpCallback<CollectionBean> collectionCallback = new HttpCallback<CollectionBean>() {

        @Override
        public void onSuccess(CollectionBean result) {
            // Only a non-empty list counts as data. A null result, a null list or an empty list
            // all take the else branch.
            if (result != null && result.getSalerRemindList() != null && result.getSalerRemindList().size() > 0) {
                if (pageOffset == 0) {
                    adapter.setItems(result.getSalerRemindList());
                } else {
                    adapter.addItems(result.getSalerRemindList());
                }

                // With every row loaded, e.g. 25 rows against a count of 25, pull-up is disabled
                // and the footer is added, but only if no footer is there yet. Otherwise pull-up
                // is re-enabled and the footer is removed.
                if (adapter.getCount() >= result.getCount()) {
                    lv_contracts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (((ListView) lv_contracts.getRefreshableView()).getFooterViewsCount() == 0) {
                        ((ListView) lv_contracts.getRefreshableView()).addFooterView(tv_nomore);
                    }

                } else {
                    lv_contracts.setMode(PullToRefreshBase.Mode.BOTH);
                    if (((ListView) lv_contracts.getRefreshableView()).getFooterViewsCount() == 1) {
                        ((ListView) lv_contracts.getRefreshableView()).removeFooterView(tv_nomore);
                    }
                }
            } else {
                if (pageOffset == 0) {
                    adapter.clear();
                    lv_contracts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // An empty later page undoes the step from onPullUpToRefresh, e.g. 20 goes
                    // back to 10, so the next pull-up asks for the same offset again.
                    pageOffset -= 10;
                    lv_contracts.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            // The empty view is created once, by whichever response arrives first.
            if (((ListView) lv_contracts.getRefreshableView()).getEmptyView() == null) {
                lv_contracts.setEmptyView(createEmptyView(R.drawable.icon_no_contract, R.string.collections_empty));
            }

            // The first response clears the initial state. Later responses call lv_contracts.onRefreshComplete()
            // instead.
            if (firstLoad) {
                hideLoading();
                firstLoad = false;
            } else {
                lv_contracts.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(BaseBean httpBean) {

            if (firstLoad) {
                hideLoading();
                firstLoad = false;
            } else {
                lv_contracts.onRefreshComplete();
            }

            // A failed first page leaves only pull-down. A failed later page rolls the offset back
            // by 10 and keeps both directions.
            if (pageOffset == 0) {
                lv_contracts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageOffset -= 10;
                lv_contracts.setMode(PullToRefreshBase.Mode.BOTH);
            }

            if (((ListView) lv_contracts.getRefreshableView()).getEmptyView() == null) {
                lv_contracts.setEmptyView(createEmptyView(R.drawable.icon_no_contract, R.string.collections_empty));
            }

            // Uses the server's message, falling back to the poor-network text when httpBean is
            // null or its message is empty.
            String errMsg = httpBean != null && !TextUtils.isEmpty(httpBean.getResultMsg()) ? httpBean.getResultMsg() : getString(R.string.msg_err_poor_network);
            ToastUtils.showToast(ActivityCollections.this, errMsg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests linked to this activity, which loadCollections passes as
        // the first argument.
        SalesHttpClient.cancelAll(this);
    }

}
