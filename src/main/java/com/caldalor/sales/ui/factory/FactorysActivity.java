/*
 * Lists factories page by page in a pull-to-refresh list, with a total count above it.
 * initListeners attaches to the factory model and asks for page 1; pulling down reloads page 1,
 * and pulling up asks for the next page. Every reply comes back through onQueryList, which
 * replaces or extends the adapter's items, updates the count and decides whether pulling up stays
 * enabled. Tapping a row opens its details with the row index, and an entity returned from there
 * replaces that row in place.
 */
package com.caldalor.sales.ui.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.FactoryBean;
import com.caldalor.sales.model.bean.FactoryDetailsBean;
import com.caldalor.sales.model.item.Model_Factory;
import com.caldalor.sales.ui.factory.adapter.FactoryAdapter;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class FactorysActivity extends BaseActivity implements Model_Factory.Factory_Observer {

    @BindView(R.id.tv_sum)
    TextView tv_sum;

    @BindView(R.id.ptrl_factorys)
    PullToRefreshListView ptrl_factorys;

    private FactoryAdapter adapter;
    private Model_Factory factoryModel;
    /**
     * 1-based number of the last page requested. It is advanced before a pull-up query and moved
     * back if that query fails.
     */
    private int pageIndex = 1;
    private int totalCount;
    /**
     * Tells onQueryList whether to finish the pull indicator or hide the loading view. Nothing
     * here sets it back to false, so after the first pull every later reply takes the
     * pull-indicator path.
     */
    private boolean refreshing = false;

    public static void start(Context context) {
        Intent fDetailIntent = new Intent();
        fDetailIntent.setClass(context, FactorysActivity.class);
        context.startActivity(fDetailIntent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A transparent divider and selector separate rows only by empty space of
        // store_list_divider_height, with no drawn line or press highlight.
        ColorDrawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
        ((ListView) ptrl_factorys.getRefreshableView()).setDivider(dividerDrawable);
        ((ListView) ptrl_factorys.getRefreshableView()).setCacheColorHint(getResources().getColor(R.color.transparent));
        ((ListView) ptrl_factorys.getRefreshableView()).setSelector(dividerDrawable);
        ((ListView) ptrl_factorys.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelSize(R.dimen.store_list_divider_height));
        ((ListView) ptrl_factorys.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView) ptrl_factorys.getRefreshableView()).setHeaderDividersEnabled(false);

        int pagePadding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        ptrl_factorys.setPadding(pagePadding, 0, pagePadding, 0);
        ptrl_factorys.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Restarting at page 1 makes onQueryList replace the items instead of appending
                // them.
                pageIndex = 1;
                refreshing = true;
                factoryModel.queryList(String.valueOf(pageIndex));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Example: with pages 1 and 2 shown, this asks for page 3. If that fails,
                // onQueryList sets pageIndex back to 2, so the next pull-up asks for page 3 again.
                pageIndex++;
                refreshing = true;
                factoryModel.queryList(String.valueOf(pageIndex));
            }
        });
        ptrl_factorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the list header
                FactoryDetailsActivity.open(FactorysActivity.this, ((FactoryBean.ListEntity) adapter.getItem(position - 1)).getFactoryId(), position - 1);
            }
        });

        adapter = new FactoryAdapter(this);
        ptrl_factorys.setAdapter(adapter);
    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_factorys;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.factory_mine);
    }

    @Override
    protected void initListeners() {
        factoryModel = (Model_Factory) modelManager.getModel(ModelApi.ModelType.MODEL_FACTORY);
        factoryModel.attach(this);
        // refreshing is still false here, so the reply to this first request hides the loading
        // view.
        showLoading();
        factoryModel.queryList(String.valueOf(pageIndex));
    }

    @Override
    protected void onContentClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the row index under "dataChildIndex" and the updated entity under "object";
        // without an entity, nothing changes.
        if (resultCode == RESULT_OK && null != data) {
            int index = data.getIntExtra("dataChildIndex", -1);
            FactoryBean.ListEntity bean = data.getParcelableExtra("object");
            if (null != bean) {
                adapter.replaceItem(bean, index);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        factoryModel.detach(this);
    }

    @Override
    public void onQueryBaseinfo(FactoryDetailsBean baseInfo) {
    }

    @Override
    public void onQueryList(FactoryBean bean) {
        if (refreshing) {
            ptrl_factorys.onRefreshComplete();
        } else {
            hideLoading();
        }
        if (null == bean || null == bean.getData()) {
            // On failure a later page is rolled back so it can be retried. A failed first page
            // turns off pulling up, leaving only pull-down to retry.
            if (pageIndex != 1) {
                pageIndex--;
            } else {
                ptrl_factorys.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            ToastUtils.showToast(this, (null != bean && !TextUtils.isEmpty(bean.getResultMsg())) ? bean.getResultMsg() : getString(R.string.msg_err_poor_network));
        } else {
            // The count comes from the server's total, not from the number of rows loaded.
            totalCount = bean.getData().getTotalNum();
            tv_sum.setText(String.format(getString(R.string.factory_mine_numbers), totalCount));
            if (pageIndex == 1) {
                adapter.setItems(bean.getData().getFactoryInfos());
            } else {
                adapter.addItems(bean.getData().getFactoryInfos());
            }
            // Pull-up stays on only while rows remain: with 25 in total and 20 loaded the mode is
            // BOTH, and once 25 are loaded only pull-down is left.
            if (adapter.getCount() >= totalCount) {
                ptrl_factorys.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ptrl_factorys.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // The empty view is created on the first reply, whether it succeeded or failed, and reused
        // after that.
        if (((ListView) ptrl_factorys.getRefreshableView()).getEmptyView() == null) {
            ptrl_factorys.setEmptyView(createEmptyView(R.drawable.icon_shop_empty, R.string.factory_mine_empty));
        }
    }

    @Override
    public void onUpdateBaseinfo(FactoryDetailsBean baseInfo) {
    }

    @Override
    public void onUpdateCertification(boolean success, String message) {
    }
}
