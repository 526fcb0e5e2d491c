/*
 * One page of the shop-binding screen for a target userId. Type 1 lists the bound shops
 * pre-selected and submits the ids the user unselected with operation 1. Type 2 lists the bound
 * shops plus the unBindList entries flagged unavailable, and submits the selected ids with
 * operation 2. Both pages observe the same bind model, so every callback reaches both: list
 * results are filtered by isBindingPage, while toasts and spinners are limited to the visible
 * page. Selection changes toggle the host activity's save button, and the bind page reports its
 * item count for the tab title.
 */
package com.caldalor.sales.ui.bind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BindShopAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class BindShopFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        BindShopAdapter.OnSelectionChangedListener, Model_Bind.BindObserver {

	/**
	 * Only a default; afterViewCreated overwrites it from the arguments.
	 */
	public int type = 1;//1:绑定门店，2：解绑门店
	private int source;
	@BindView(R.id.plv_list)
	PullToRefreshListView plv_list;
	private BindShopAdapter adapter;
	private Model_Bind bindModel;
	private List<BindShopBean.DataBean.ListBean> shops = new ArrayList<BindShopBean.DataBean.ListBean>();
	private String userId;
	private List<String> selectedIds = new ArrayList<String>();
	/**
	 * True until afterViewCreated has run; while true, setUserVisibleHint skips onSelectionChanged
	 * because the adapter does not exist yet.
	 */
	private boolean initialized = true;

	/**
	 * Values go into the arguments bundle, which afterViewCreated reads back, so they are
	 * available again when the fragment is recreated.
	 */
	public static Fragment newInstance(int type, final String userId, final int source) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("userId", userId);
		bundle.putInt("source", source);
		Fragment fragment = new BindShopFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override protected void initView(View view) {
	}

	private void addShops(List<BindShopBean.DataBean.ListBean> bindList, List<BindShopBean.DataBean.ListBean> unBindList) {
		//1表示绑定门店，2表示解绑门店
		if(isNotEmpty(bindList)){
			// On the bind page every bound shop starts selected, so the submission is whatever the
			// user deselects.
			if(type == 1) {//已绑定门店，默认选中
				for (BindShopBean.DataBean.ListBean item : bindList) {
					item.setSelected(true);
				}
			}
			shops.addAll(bindList);
		}
		// Only the unbind page shows unBindList, after the bound shops; each entry is marked
		// unavailable and only index 0 is also marked first, e.g. three entries give one
		// first-unavailable flag.
		if(type == 2 && isNotEmpty(unBindList)) {
			for (int i = 0; i < unBindList.size(); i++) {
				BindShopBean.DataBean.ListBean item = unBindList.get(i);
				item.setUnavailable(true);
				if(i == 0) {
					item.setFirstUnavailable(true);
				}
			}
			shops.addAll(unBindList);
		}
	}

	private void updateRightButton(boolean enabled){
		// Only acts when hosted by BindShopActivity.
		if(activity != null & activity instanceof BindShopActivity){
			((BindShopActivity)activity).setRightVisible(enabled);
		}
	}

	private boolean isNotEmpty(List list) {
		return list != null && !list.isEmpty();
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_bind_shop;
	}

	@Override protected void afterViewCreated() {

		userId = getArguments().getString("userId");
		type = getArguments().getInt("type");
		source = getArguments().getInt("source");

		adapter = new BindShopAdapter(activity, this, isSourceBindMode(), type);
		plv_list.setAdapter(adapter);
		plv_list.setDividerDrawable(null);
		plv_list.setOnRefreshListener(this);
		bindModel = (Model_Bind) modelManager.getModel(ModelApi.ModelType.MODEL_BIND);
		bindModel.attach(this);
		// Only the visible page shows the loading view, though both pages send their query.
		if (getUserVisibleHint()) {
			showLoading();
		}
		queryShops();
		// From here on, becoming visible refreshes the shared save button for this page.
		initialized = false;
	}

	private boolean isSourceBindMode() {
		// Source 2 on the bind page: onSelectionChanged always hides the save button.
		return source == 2 && type == 1;
	}

	private void updateTabCount(int count) {
		// Only the bind page changes the tab title.
		if(type != 2 && activity != null & activity instanceof BindShopActivity){
			((BindShopActivity)activity).updateTabTitles(count);
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		bindModel.detach(this);
	}

	@Override public void onRefresh(PullToRefreshBase refreshView) {
		queryShops();
	}

	private void queryShops(){
		if(type == 1) {
			bindModel.queryBindingShopList(UserInfo.getInstance().getUid(), userId);
		} else {
			bindModel.queryUnbindShopList(UserInfo.getInstance().getUid(), userId);
		}
	}

	@Override public void onSelectionChanged() {
		if(isSourceBindMode()){//如果是选择门店绑定
			updateRightButton(false);//不显示保存按钮
		} else {
			if(type == 1) {
				// The pending ids are the unselected shops for type 1 and the selected shops for
				// type 2; the save button is shown only when there is at least one.
				selectedIds = adapter.getUnselectedIds();//绑定门店，则获得没被选择的门店
			} else {
				selectedIds = adapter.getSelectedIds();//解绑门店，则或许已被选择的门店
			}
			updateRightButton(!selectedIds.isEmpty());
		}
	}

	@Override public void queryBindingShopListSuccess(boolean isBindingPage, BindShopBean bindModel) {
		//queryBindingShopListSuccess会被两个Fragment接收，需要确保其他Fragment不能接收到非当前Fragment的回调
		//1表示绑定门店，2表示解绑门店
		plv_list.onRefreshComplete();
		if(getUserVisibleHint()) {
			hideLoading();
		}
		// XOR leaves when the answer belongs to the other page, e.g. isBindingPage true with type
		// 2 gives true ^ false = true; the refresh indicator and spinner above are still closed on
		// both pages.
		if(isBindingPage ^ type == 1)
			return;
		if(bindModel == null) {
			return;
		}
		// Each answer replaces the list rather than appending to it.
		shops.clear();
		if (bindModel.isSuccess() && bindModel.getData() != null) {
			addShops(bindModel.getData().getList(), bindModel.getData().getUnBindList());//绑定门店和待解绑门店(待解绑门店可查看，不可操作)
			adapter.setItems(shops);
			// The new items change the selection, so the save button is re-evaluated.
			onSelectionChanged();
			if (!isNotEmpty(shops)) {
				ensureEmptyView();
			}
			updateTabCount(shops.size());
		} else {
			updateTabCount(0);
			adapter.clear();
			ensureEmptyView();
			onSelectionChanged();
			if (!StringUtils.isEmpty(bindModel.getResultMsg())) {
				ToastUtils.showToast(activity, bindModel.getResultMsg());
			}
		}
	}

	private void ensureEmptyView() {
		// The empty view is created once and then kept.
		if(((ListView)plv_list.getRefreshableView()).getEmptyView() == null) {
			plv_list.setEmptyView(createEmptyView(0, R.string.str_toast_no_data));
		}
	}

	public void submit() {
		// Recomputed at submit time rather than taken from the last selection change; the
		// operation code sent equals the type, 1 or 2.
		selectedIds = type == 1 ? adapter.getUnselectedIds() : adapter.getSelectedIds();
		// An empty selection sends no request.
		if(bindModel != null && !selectedIds.isEmpty()) {
			bindModel.requestBindOrUnBindShop(UserInfo.getInstance().getUid(), userId, selectedIds, type == 1? 1 : 2);
		}
	}

	@Override public void requestBindOrUnbindShopSuccess(BaseBean resultModel) {//绑定和解绑共用一个方法
		hideLoading();
		if(resultModel.isSuccess()){
			// 两个页都会收到, 只由当前页提示一次; 两页都重新加载
			if(getUserVisibleHint())
				ToastUtils.showToast(activity, resultModel.getResultMsg());
			// Both pages reload, since binding and unbinding change both lists.
			queryShops();
		} else if(getUserVisibleHint()) {
			ToastUtils.showToast(activity, StringUtils.isEmpty(resultModel.getResultMsg())? "保存失败，请重试" : resultModel.getResultMsg());
		}
	}

	@Override public void queryManagerLiSuccess(BindPersonInfoBean bindModel) {
	}

	@Override public void queryServiceManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean) {
	}

	/**
	 * A failed request stops the refresh on both pages, but only the visible page hides the
	 * loading view and shows the network toast.
	 */
	@Override public void onResult(ModelApi model, ErrorCallback.ErrorCode error_code) {
		plv_list.onRefreshComplete();
		if(getUserVisibleHint()) {
			hideLoading();
			ToastUtils.showToast(activity, getString(R.string.msg_err_poor_network));
		}
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The save button is shared by both pages, so a page that becomes visible after setup
		// re-applies its own state.
		if(isVisibleToUser && !initialized) {
			onSelectionChanged();
		}
	}
}
