/*
 * Shows a paged, searchable list of the current user's outlets and returns the one tapped to the
 * caller as the "object" extra with RESULT_OK, then finishes. The first page is requested in
 * initListeners, a pull-down reloads page 1, a pull-up asks for the next page, and a search
 * replaces the keyword and restarts at page 1. All requests go through the shared outlet model,
 * whose observer callbacks report success or failure back here. pageIndex is the state shared
 * between a request and its answer: the success callback reads it to choose between replacing and
 * appending, and the failure callbacks roll it back.
 */
package com.caldalor.sales.ui.bind;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.OutletAdapter;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.OutletBean;
import com.caldalor.sales.model.item.Model_Outlet;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseShop extends BaseActivity implements
		TextView.OnEditorActionListener, Model_Outlet.Outlet_Observer {
	@BindView(R.id.et_search)
	EditText et_search;
	@BindView(R.id.img_search)
	ImageView img_search;
	@BindView(R.id.lv_shop)
	PullToRefreshListView lv_shop;
	@BindView(R.id.ll_data)
	LinearLayout ll_data;
	@BindView(R.id.ll_no_data)
	LinearLayout ll_no_data;
	private OutletAdapter adapter;
	private Model_Outlet outletModel;
	private String userId;
	private List<OutletBean.OutletEntity> outlets = new ArrayList<OutletBean.OutletEntity>();
	/**
	 * One-based page number of the request in flight; set it before every query, because
	 * onWhichOutletSucess treats 1 as "replace" and anything higher as "append".
	 */
	private int pageIndex = 1;
	/**
	 * Starts empty and is only changed by a non-empty search, so pull refreshes keep paging
	 * through the last search.
	 */
	private String keyword = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_shop_layout;
	}

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "选择门店";
	}

	@Override
	protected void initListeners() {

		userId = UserInfo.getInstance().getUid();
		adapter = new OutletAdapter(this);
		lv_shop.setAdapter(adapter);
		outletModel = (Model_Outlet) modelManager
				.getModel(ModelApi.ModelType.MODEL_OUTLET);
		// Attached before the first query so its answer reaches this observer; onDestroy detaches
		// it again.
		outletModel.attach(this);
		showLoading();
		// Every query uses a page size of 10.
		outletModel.queryOutletList(userId, keyword, pageIndex, 10);
		adapter.setListener(new OutletAdapter.OnOutletSelectedListener() {

			@Override
			public void onOutletSelected(OutletBean.OutletEntity outlet) {
				Intent intent = new Intent();
				intent.putExtra("object", outlet);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		lv_shop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				outletModel
						.queryOutletList(userId, keyword, pageIndex, 10);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When there is no list to extend, no request is sent; the refresh indicator is
				// simply closed after 1000 ms.
				if (outlets == null) {
					lv_shop.postDelayed(new Runnable() {

						@Override
						public void run() {
							lv_shop.onRefreshComplete();
						}
					}, 1000);
				} else {
					// Incremented before the request; a failed answer decrements it again in
					// onResult or onWhichOutletFail.
					pageIndex++;
					outletModel
							.queryOutletList(userId, keyword, pageIndex, 10);
				}
			}
		});
		et_search.setOnEditorActionListener(this);
	}

	@Override
	protected void onContentClick() {

	}

	@Override
	public void onResult(ModelApi api, ErrorCallback.ErrorCode error_code) {
		hideLoading();
		// Rolls back a failed pull-up so the next one retries the same page, e.g. a failed page 3
		// leaves 2 and the next pull-up asks for 3 again; page 1 is never lowered.
		if (pageIndex > 1) {
			pageIndex--;
		}
		lv_shop.onRefreshComplete();
		ToastUtils
				.showToast(this, getString(R.string.str_toast_no_network));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		outletModel.detach(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// && binds tighter than ||, so this is true for IME_ACTION_SEARCH or for an IME_NULL
		// action that is an Enter key-down event.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_NULL
				&& event != null
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			search();
			return true;
		}

		return false;
	}

	@OnClick(R.id.img_search)
	public void onSearch() {
		search();
	}

	private void search() {
		String query = et_search.getText().toString();
		// An empty field only shows a toast; keyword and the list stay as they were, so clearing
		// the field does not bring back the unfiltered list.
		if (TextUtils.isEmpty(query))
			ToastUtils.showToast(this, "请输入查询条件");
		else {
			keyword = query;
			// a new query always starts from the first page
			pageIndex = 1;
			showLoading();
			outletModel.queryOutletList(userId, keyword, pageIndex, 10);
		}
	}

	@Override
	public void onWhichOutletFail(String respMessage) {
		hideLoading();
		if (pageIndex > 1) {
			pageIndex--;
		}
		lv_shop.onRefreshComplete();
		ToastUtils.showToast(this, respMessage);
	}

	@Override
	public void onWhichOutletSucess(Object model) {
		hideLoading();
		if (model instanceof OutletBean) {
			lv_shop.onRefreshComplete();
			OutletBean outletBean = (OutletBean) model;
			// Page 1 replaces the shown list; any later page is appended to it.
			if (pageIndex == 1) {
				if (outlets != null) {
					outlets.clear();
				}
				adapter.clear();
				if (outletBean.mOutletDtos != null) {
					// outlets now refers to the bean's own list, which later pages are added to;
					// if the bean has no list, the just-cleared old list stays and the empty view
					// is shown.
					outlets = outletBean.mOutletDtos;
				}

				if (outlets != null && outlets.size() > 0) {
					adapter.setItems(outlets);
					ll_no_data.setVisibility(View.GONE);
					ll_data.setVisibility(View.VISIBLE);
				} else {
					ll_no_data.setVisibility(View.VISIBLE);
					ll_data.setVisibility(View.GONE);
				}
			} else {
				if (outletBean.mOutletDtos != null
						&& outletBean.mOutletDtos.size() > 0) {
					outlets.addAll(outletBean.mOutletDtos);
					// The adapter is cleared and handed the whole accumulated list, not just the
					// new page.
					adapter.clear();
					adapter.setItems(outlets);
				} else {
					ToastUtils.showToast(this,
							getString(R.string.str_toast_no_data));
				}
			}
		}
	}

}
