/*
 * Shows a merchant's stores as a paged pull-to-refresh list with a total count. Loads go through
 * Model_Merchants.queryShops with the current pageOffset. Results come back through the observer
 * callback onGetShops, which replaces the list when the offset is 0 and appends otherwise. Pulling
 * down restarts at offset 0, pulling up advances it by 10, and a failed page steps it back.
 * Tapping a store opens its detail screen for a result, and a RESULT_OK reply with data reloads
 * from the first page.
 */
package com.caldalor.sales.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.sales.model.bean.MerchantStoreBean;
import com.caldalor.sales.model.item.Model_Merchants;
import com.caldalor.sales.ui.store.adapters.StoreAdapter;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class FragmentMerchantStores extends BaseFragment implements Model_Merchants.StoreList_Observer {

	@BindView(R.id.lv_shops)
	PullToRefreshListView lv_shops;
	@BindView(R.id.tv_sum)
	TextView tv_sum;

	private StoreAdapter adapter;
	private Model_Merchants merchantsModel;

	private String sumFormat;
	private int storeType;
	/**
	 * Offset of the page being requested, in steps of 10; onGetShops treats 0 as replace.
	 */
	private int pageOffset = 0;
	/**
	 * True while a pull gesture drives the load, so onGetShops closes the pull indicator instead
	 * of the loading view.
	 */
	private boolean refreshing = false;

	/**
	 * Total from the last successful response; failures leave it unchanged.
	 */
	private int infoTotal = 0;
	private String storeId = "";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_store_shops;
	}

	@Override
	protected void initView(View rootView) {

		// A transparent divider, cache hint and selector leave only the divider height as a gap
		// between rows.
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
		lv_shops.getRefreshableView().setDivider(colorDrawable);
		lv_shops.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.transparent));
		lv_shops.getRefreshableView().setSelector(colorDrawable);
		lv_shops.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen
				.store_list_divider_height));
		lv_shops.getRefreshableView().setFooterDividersEnabled(false);
		lv_shops.getRefreshableView().setHeaderDividersEnabled(false);

		int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		lv_shops.setPadding(padding, padding, padding, 0);
		lv_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				int index = position - 1;
				// Also ignores positions past the adapter's rows.
				if (index >= 0 && index < adapter.getCount()) {
					MerchantStoreBean.StoreEntity store = adapter.getStore(index);
					// Started from this fragment, so the result comes back to its onActivityResult.
					startActivityForResult(ActivityStoreDetail.createIntent(getActivity(), store.getOutletId(),
							store.getOutletName(), storeType).putExtra("dataChildIndex", index), 0);
				}
			}
		});
		lv_shops.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageOffset = 0;
				refreshing = true;
				loadShops();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after the first page at 0, a pull up asks for offset 10; if that fails,
				// onGetShops sets it back to 0.
				pageOffset += 10;
				refreshing = true;
				loadShops();
			}
		});
		lv_shops.setAdapter(adapter);
		sumFormat = getString(R.string.store_shop_sum);
	}

	@Override
	protected void afterViewCreated() {
		// The attach here pairs with the detach in onDestroy, and the first load starts at offset
		// 0.
		merchantsModel = (Model_Merchants) modelManager.getModel(ModelApi.ModelType.MODEL_MERCHANTS);
		merchantsModel.attach(this);
		loadShops();
	}

	private void loadShops() {
		// The loading view appears only for non-pull loads while visible; pulls show their own
		// indicator.
		if (!refreshing && getUserVisibleHint()) showLoading();
		merchantsModel.queryShops(storeId, pageOffset, storeType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Offset 0 makes the response replace the list rather than append to it.
			pageOffset = 0;
			loadShops();

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The adapter is created at attach time, before initView hands it to the list.
		adapter = new StoreAdapter(getActivity());
	}

	public static FragmentMerchantStores newInstance(String storeId, int pageType) {
		FragmentMerchantStores f = new FragmentMerchantStores();
		Bundle args = new Bundle();
		args.putString("storeId", storeId);
		args.putInt("storeType", pageType);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCheckStore(MerchantBean bean) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeId = getArguments().getString("storeId");
		// storeType defaults to 1 when absent and goes both to queryShops and to the detail
		// screen.
		storeType = getArguments().getInt("storeType", 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		merchantsModel.detach(this);
	}

	@Override
	public void onGetShops(MerchantStoreBean bean) {
		if (refreshing) {
			lv_shops.onRefreshComplete();
			refreshing = false;
		} else hideLoading();
		if (bean != null && bean.isSuccess() && bean.getData() != null) {
			infoTotal = bean.getData().getInfoTotal();
			if (pageOffset == 0) adapter.setStores(bean.getData().getOutletList());
			else adapter.addStores(bean.getData().getOutletList());
			// Example: with infoTotal 25 and 10 stores per page, the adapter holds 25 after
			// offsets 0, 10 and 20, so only pull-down remains; below the total, pull-up stays on.
			if (adapter.getCount() >= bean.getData().getInfoTotal())
				lv_shops.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			else
				lv_shops.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			// roll back the page that failed to load
			if (pageOffset != 0) {
				// Example: the page at offset 20 fails, so the offset goes back to 10 and pull-up
				// stays available for a retry; a failed first page leaves only pull-down.
				pageOffset -= 10;
				lv_shops.setMode(PullToRefreshBase.Mode.BOTH);
			} else lv_shops.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

			if (getUserVisibleHint()) {
				String msg;
				// The server message is used first; a null response or empty message falls back to
				// the poor-network text.
				if (bean != null && !TextUtils.isEmpty(bean.getResultMsg())) msg = bean.getResultMsg();
				else {
					msg = getString(R.string.msg_err_poor_network);
				}
				ToastUtils.showToast(getActivity(), msg);
			}
		}
		// Created once, on the first response of either kind.
		if (lv_shops.getRefreshableView().getEmptyView() == null) {
			View emptyView = createEmptyView(R.drawable.icon_shop_empty, R.string
					.empty_store_shops);
			lv_shops.setEmptyView(emptyView);
		}
		// Shows the last known total, or 0 if no load has succeeded yet.
		tv_sum.setText(String.format(sumFormat, infoTotal));
	}

	@Override
	public void onQeuryStoreList(MerchantBean bean) {

	}

	@Override
	public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {

	}
}
