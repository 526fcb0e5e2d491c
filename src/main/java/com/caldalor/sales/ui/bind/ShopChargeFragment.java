/*
 * Lists the managers that the bind model's queryManagerList returns for the current user, in a
 * pull-to-refresh list. afterViewCreated registers the fragment as an observer, sets up the
 * adapter and sends the first query. queryManagerLiSuccess fills or empties the list, and onResult
 * handles failure. Rows open BindShopActivity with request code 2, and a return from it or a pull
 * reloads the whole list. Unlike ServiceManagerFragment, the loading indicator follows
 * getUserVisibleHint instead of a flag.
 */
package com.caldalor.sales.ui.bind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BindPersonAdapter;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.BindPersonInfoBean;
import com.caldalor.sales.model.bean.BindShopBean;
import com.caldalor.sales.model.item.Model_Bind;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.StringUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.List;

public class ShopChargeFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, Model_Bind.BindObserver {
    @BindView(R.id.plv_list)
    public PullToRefreshListView plv_list;
    private Model_Bind modelBind;
    private BindPersonAdapter adapter;

    private void showEmptyView() {
        // 加载默认的无数据提示
        if (plv_list.getRefreshableView().getEmptyView() == null) {
            // The empty view is installed once; later calls find it and skip.
            plv_list.setEmptyView(createEmptyView(0, R.string.str_toast_no_data));
        }
    }

    public void loadManagerList() {
        // Queries with the uid from the UserInfo singleton, and each call replaces the whole list.
        modelBind.queryManagerList(UserInfo.getInstance().getUid());
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 加载门店经理数据
        loadManagerList();
    }

    @Override
    public void onResult(ModelApi which, ErrorCallback.ErrorCode errorCode) {
        plv_list.onRefreshComplete();
        // On failure, the loading indicator, empty view and toast are handled only while visible,
        // but the refresh indicator is stopped either way.
        if (getUserVisibleHint()) {
            hideLoading();
            showEmptyView();
            ToastUtils.showToast(activity, getString(R.string.msg_err_poor_network));
        }
    }

    /**
     * Left empty, since only queryManagerLiSuccess updates this list.
     */
    @Override
    public void queryServiceManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean) {
    }

    @Override
    public void queryManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean) {
        // hideLoading is called with no visibility check, even if afterViewCreated never showed
        // the indicator.
        hideLoading();
        plv_list.onRefreshComplete();
        // A null bean changes nothing beyond stopping the indicators.
        if (bindPersonInfoBean != null) {
            if (bindPersonInfoBean.isSuccess() && bindPersonInfoBean.getData() != null) {
                List<BindPersonInfoBean.DataEntity> list = bindPersonInfoBean.getData();
                // A successful but empty list clears the rows and shows the empty view, the same
                // as a failed reply but without the toast.
                if (list == null || list.size() == 0) {
                    adapter.clear();
                    showEmptyView();
                } else {
                    adapter.setItems(list);
                }
            } else {
                adapter.clear();
                showEmptyView();
                if (!StringUtils.isEmpty(bindPersonInfoBean.getResultMsg())) {
                    ToastUtils.showToast(activity, bindPersonInfoBean.getResultMsg());
                }
            }
        }
    }

    @Override
    public void queryBindingShopListSuccess(boolean isPage, BindShopBean bindShopBean) {
    }

    @Override
    public void requestBindOrUnbindShopSuccess(BaseBean baseBean) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_charge;
    }

    @Override
    protected void afterViewCreated() {
        modelBind = (Model_Bind) modelManager.getModel(ModelApi.ModelType.MODEL_BIND);
        modelBind.attach(this);
        // The indicator appears only if the page is visible when its view is created, so a hidden
        // page loads silently.
        if (getUserVisibleHint()) {
            // 显示加载框
            showLoading();
        }
        plv_list.setOnItemClickListener(this);
        adapter = new BindPersonAdapter(activity);
        plv_list.setAdapter(adapter);
        plv_list.setOnRefreshListener(this);
        // The adapter and listeners are in place before this first request.
        loadManagerList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload ignores resultCode, so any return from a BindShopActivity started with code 2
        // refreshes the list.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches BindShopActivity.start in onItemClick; code 1 belongs to ServiceManagerFragment.
        if (requestCode == 2) {
            // 重新加载门店经理数据
            loadManagerList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the modelBind.attach made in afterViewCreated.
        modelBind.detach(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取对应位置的绑定信息 (位置含下拉刷新的表头)
        BindPersonInfoBean.DataEntity dataEntity = adapter.getItem(position - 1);
        // Position 0 is the refresh header, so the first manager row arrives as position 1 and
        // maps to item 0.
        if (dataEntity != null) {
            // 跳转到已绑定的店铺Activity
            BindShopActivity.start(this, dataEntity.getName(), dataEntity.getOaId(), 2);
        }
    }

}
