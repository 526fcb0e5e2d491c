/*
 * Shows the current user's service managers in a pull-to-refresh list fed by the shared bind
 * model. afterViewCreated registers the fragment as an observer, installs the adapter and sends
 * the first request. The model answers through queryServiceManagerLiSuccess on success or onResult
 * on failure, and both stop the refresh indicator. Tapping a row opens BindShopActivity with
 * request code 1, and returning from it reloads the list, as a pull does. The observer
 * registration lasts until onDestroy.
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

public class ServiceManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, Model_Bind.BindObserver {
    @BindView(R.id.plv_list)
    public PullToRefreshListView plv_list;
    private Model_Bind modelBind;
    private BindPersonAdapter adapter;
    /**
     * The owner must set this through setLoadOnVisible before afterViewCreated runs. It decides
     * whether the loading indicator is shown at start and whether the callbacks hide it.
     */
    private boolean loadOnVisible;

    private void showEmptyView() {
        // 加载默认的无数据提示
        if (plv_list.getRefreshableView().getEmptyView() == null) {
            // Only the first call installs an empty view; later calls find it already set and do
            // not create another.
            plv_list.setEmptyView(createEmptyView(0, R.string.str_toast_no_data));
        }
    }

    public void loadServiceManagerList() {
        // The list always belongs to the uid in the UserInfo singleton, and each call reloads the
        // whole list with no paging.
        modelBind.queryServiceManagerList(UserInfo.getInstance().getUid());
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 加载服务经理数据
        loadServiceManagerList();
    }

    @Override
    public void onResult(ModelApi which, ErrorCallback.ErrorCode errorCode) {
        plv_list.onRefreshComplete();
        // Errors are shown only while the fragment is visible, so a hidden page only stops its
        // refresh indicator.
        if (getUserVisibleHint()) {
            if (loadOnVisible) {
                hideLoading();
            }
            showEmptyView();
            ToastUtils.showToast(activity, getString(R.string.msg_err_poor_network));
        }
    }

    @Override
    public void queryServiceManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean) {
        if (loadOnVisible) {
            hideLoading();
        }
        plv_list.onRefreshComplete();
        // A null bean leaves the adapter as it was, and only the indicators are stopped.
        if (bindPersonInfoBean != null) {
            if (bindPersonInfoBean.isSuccess() && bindPersonInfoBean.getData() != null) {
                List<BindPersonInfoBean.DataEntity> list = bindPersonInfoBean.getData();
                if (list == null || list.size() == 0) {
                    adapter.clear();
                    showEmptyView();
                } else {
                    adapter.setItems(list);
                }
            } else {
                // On a server-side failure the old rows are dropped, and the server's message is
                // toasted if it is not empty.
                adapter.clear();
                showEmptyView();
                if (!StringUtils.isEmpty(bindPersonInfoBean.getResultMsg())) {
                    ToastUtils.showToast(activity, bindPersonInfoBean.getResultMsg());
                }
            }
        }
    }

    /**
     * The other three BindObserver callbacks do nothing here, so only the service-manager query
     * changes this list.
     */
    @Override
    public void queryManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean) {
    }

    @Override
    public void queryBindingShopListSuccess(boolean isPage, BindShopBean bindShopBean) {
    }

    @Override
    public void requestBindOrUnbindShopSuccess(BaseBean baseBean) {
    }

    public void setLoadOnVisible(boolean loadOnVisible) {
        this.loadOnVisible = loadOnVisible;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_manager;
    }

    @Override
    protected void afterViewCreated() {
        modelBind = (Model_Bind) modelManager.getModel(ModelApi.ModelType.MODEL_BIND);
        modelBind.attach(this);
        // With loadOnVisible false no indicator is shown, and the result callbacks likewise skip
        // hideLoading.
        if (loadOnVisible) {
            // 显示加载框
            showLoading();
        }
        plv_list.setOnItemClickListener(this);
        adapter = new BindPersonAdapter(activity);
        plv_list.setAdapter(adapter);
        plv_list.setOnRefreshListener(this);
        loadServiceManagerList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload ignores resultCode and data, so even a cancelled return refreshes the list.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the value passed to BindShopActivity.start in onItemClick.
        if (requestCode == 1) {
            // 重新加载服务经理数据
            loadServiceManagerList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        modelBind.detach(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取对应位置的绑定信息 (位置含下拉刷新的表头)
        BindPersonInfoBean.DataEntity dataEntity = adapter.getItem(position - 1);
        // Positions count the refresh header, so tapping the first data row gives position 1 and
        // item 0. A row with no item opens nothing.
        if (dataEntity != null) {
            // 跳转到已绑定的店铺Activity
            BindShopActivity.start(this, dataEntity.getName(), dataEntity.getOaId(), 1);
        }
    }
}
