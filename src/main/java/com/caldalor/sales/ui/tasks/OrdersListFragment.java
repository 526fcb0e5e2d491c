/*
 * Shows a paged list of task orders filtered by month and search keyword, loaded from SalesApi
 * into a TaskOrderAdapter. The month popup, the search field and pull-to-refresh each set pageNo,
 * monthFilter or searchKeyword and then call loadOrders. The shared ordersCallback either replaces
 * or appends the list depending on pageNo. The isRefreshing flag tells that callback whether a
 * failure should clear the list or undo a page step.
 */
package com.caldalor.sales.ui.tasks;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.TaskOrderBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.contract.ContractDetailsActivity;
import com.caldalor.sales.ui.tasks.adapter.TaskOrderAdapter;
import com.caldalor.sales.view.DropDownPopup;
import com.caldalor.sales.view.LoadingLayout;

import java.util.ArrayList;

public class OrdersListFragment extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.llt_loading) LoadingLayout       llt_loading = null;
	@BindView(R.id.edt_search) EditText             edt_search;
	@BindView(R.id.ptrl_tasks) PullToRefreshListView ptrl_tasks;
	@BindView(R.id.iv_searchAction) ImageView          iv_searchAction;
	@BindView(R.id.rlt_search) RelativeLayout        rlt_search;
	@BindView(R.id.tv_months) TextView tv_months;

	private TaskOrderAdapter adapter;
	private DropDownPopup monthPopup;
	private ArrayList<TextItem> months      = new ArrayList<TextItem>();
	/**
	 * -1 means no month chosen yet, so the first pick, even "all" at index 0, still triggers a
	 * reload; it is also passed to the popup as the highlighted row.
	 */
	private   int  selectedMonthIndex = -1;
	private   String monthFilter       = "";
	private   String searchKeyword     = "";
	private   int    pageNo            = 1;
	/**
	 * Set once after the first layout of rlt_search, so the popup is placed at the right edge of
	 * the search bar.
	 */
	private   int    popupOffsetX      = 0;
	private   int    popupWidth        = 0;

	private boolean isRefreshing = true;

	private void initMonths() {
		final String format = activity.getString(R.string.task_months);
		for (int i = 1; i <= 12; i++) {
			months.add(new TextItem(String.valueOf(i), String.format(format, i)));
		}
		// Inserting at index 0 after the loop shifts the months to indices 1..12, so popup
		// position i maps to month key "i". The "all" entry has an empty key, which is sent as an
		// empty month filter.
		months.add(0, new TextItem("", getString(R.string.all)));
	}

	private DropDownPopup.ItemSelectListener monthSelectListener = new DropDownPopup.ItemSelectListener() {
		@Override
		public void onItemSelected(int position) {
			// Re-selecting the current row does nothing, which avoids a redundant request.
			if (selectedMonthIndex != position) {
				selectedMonthIndex = position;
				//save month filter when item selected
				monthFilter = months.get(position).getKey();
				if (selectedMonthIndex == 0) {
					tv_months.setText(R.string.task_month);
				} else {
					tv_months.setText(months.get(position).getText());
				}

				//load orders
				isRefreshing = true;
				pageNo = 1;
				// Resetting pageNo to 1 makes the callback replace the list instead of appending
				// to it.
				loadOrders(true);
			}
		}
	};

	private void loadOrders(boolean showLoading) {
		if (showLoading) {
			showLoading();
		}
		// Every query reads the current pageNo, monthFilter and searchKeyword fields, so callers
		// must set these before calling.
		SalesApi.getInstance().fetchTaskOrders(activity, pageNo, monthFilter, searchKeyword, ordersCallback);
	}

	private HttpCallback<TaskOrderBean> ordersCallback = new HttpCallback<TaskOrderBean>() {
		@Override
		public void onSuccess(TaskOrderBean result) {
			if (result != null && result.getList() != null) {
				// Page 1 replaces the adapter contents and later pages append to them.
				if (pageNo == 1) {
					adapter.setItems(result.getList());
				} else {
					adapter.addItems(result.getList());
				}
				// Pull-up is allowed only while fewer rows are loaded than the server total. For
				// example, 20 rows of 25 keeps BOTH, and 25 of 25 switches to PULL_FROM_START.
				if (adapter.getCount() >= result.getTotalCount()) {
					//no more orders
					ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					//more orders available
					ptrl_tasks.setMode(PullToRefreshBase.Mode.BOTH);
				}

				updateSearchIcon();
				isRefreshing = false;
				llt_loading.hideLoading();
				hideLoading();
				ptrl_tasks.onRefreshComplete();
			} else {
				// A null body or list is treated as a failure with no bean, so no error message is
				// shown.
				onFailure((BaseBean) null);
			}

		}

		@Override
		public void onFailure(BaseBean resultBean) {
			// A filter or search change that fails empties the list. A failed pull-up only rolls
			// back the page step. A pull-down does not set isRefreshing, so after the first load a
			// failed pull-down keeps the current rows, and pageNo stays at 1.
			if (isRefreshing) {
				adapter.clear();
				ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				//decrease pageNo if loading more failed.
				if (pageNo > 1) {
					// Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for
					// the same page again.
					pageNo--;
				}
			}

			updateSearchIcon();
			if (resultBean != null) {
				showError(resultBean.getCode(), resultBean.getResultMsg(), false);
			}

			isRefreshing = false;
			llt_loading.hideLoading();
			hideLoading();
			ptrl_tasks.onRefreshComplete();
		}
	};

	@Override
	protected void initView(View view) {
		monthPopup = new DropDownPopup(activity, DropDownPopup.PopupStyle.ROUND);
		monthPopup.setListener(monthSelectListener);
		rlt_search.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				popupWidth = activity.getResources().getDimensionPixelSize(R.dimen.task_month_pop_width);
				// The offset right-aligns the popup under the search bar. For example, a 1000px
				// bar and a 300px popup give an x offset of 700.
				popupOffsetX = rlt_search.getWidth() - popupWidth;
				// The listener removes itself after the first layout so the values are computed
				// once; the older remove method is used on API 16 and below.
				if (Build.VERSION.SDK_INT > 16) {
					rlt_search.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rlt_search.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consumed = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
					// A search only runs when the text differs from the applied keyword. Otherwise
					// false is returned and the editor handles the action itself.
					if (!searchKeyword.equals(edt_search.getText().toString())) {
						searchKeyword = edt_search.getText().toString();

						hideKeyboard();
						pageNo = 1;

						isRefreshing = true;
						loadOrders(true);
						consumed = true;
					}
				}
				return consumed;
			}
		});

		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// The action icon is hidden only while the field text equals the keyword already
				// applied.
				if (searchKeyword.equals(edt_search.getText().toString())) {
					iv_searchAction.setVisibility(View.GONE);
				} else {
					iv_searchAction.setVisibility(View.VISIBLE);
				}
			}
		});

		setupListView(ptrl_tasks, R.dimen.store_list_divider_height);
		attachEmptyView((AbsListView) ptrl_tasks.getRefreshableView(), 0, R.string.empty_commons);
		int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		((ListView) ptrl_tasks.getRefreshableView()).setPadding(margin, margin, margin, margin);
		ptrl_tasks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				loadOrders(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is incremented before the request; the failure path decrements it
				// again.
				pageNo += 1;
				loadOrders(false);
			}
		});
		ptrl_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 行是下拉刷新的头部
				TaskOrderBean.TaskOrder entity = (TaskOrderBean.TaskOrder) adapter.getItem(position - 1);
				ContractDetailsActivity.start(activity, entity.getContractNo(), entity.getCustomerId(), 2, 1);
			}
		});
		adapter = new TaskOrderAdapter(activity);
		ptrl_tasks.setAdapter(adapter);

		// Same one-shot measurement as the earlier listener, recomputing the popup width and
		// offset.
		rlt_search.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				popupWidth = activity.getResources().getDimensionPixelSize(R.dimen.task_month_pop_width);
				popupOffsetX = rlt_search.getWidth() - popupWidth;
				if (Build.VERSION.SDK_INT > 16) {
					rlt_search.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rlt_search.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		view.findViewById(R.id.iv_searchAction).setOnClickListener(this);
		view.findViewById(R.id.iv_return).setOnClickListener(this);
		tv_months.setOnClickListener(this);
	}

	private void updateSearchIcon() {
		// If the field was cleared but a keyword is still applied, the keyword is written back
		// into the field, so the field reflects the active filter after each load.
		if (TextUtils.isEmpty(edt_search.getText().toString())) {
			if (TextUtils.isEmpty(searchKeyword)) {
				iv_searchAction.setVisibility(View.GONE);
			} else {
				edt_search.setText(searchKeyword);
				iv_searchAction.setVisibility(View.VISIBLE);
				iv_searchAction.setImageResource(R.drawable.icon_cancel);
			}
		} else {
			iv_searchAction.setVisibility(View.VISIBLE);
			iv_searchAction.setImageResource(R.drawable.icon_cancel);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_task_orders;
	}

	@Override
	protected void afterViewCreated() {
		// The first load runs with the default page 1, all months and no keyword. initMonths fills
		// the popup items afterwards, before any tap on tv_months can show them.
		loadOrders(false);
		initMonths();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_searchAction:
				// This clears only the text, not searchKeyword, so the filter stays active until
				// an empty search is submitted.
				edt_search.setText("");
				break;
			case R.id.iv_return:
				activity.finish();
				break;
			case R.id.tv_months:
				if (monthPopup.isShowing()) {
					monthPopup.dismiss();
				} else {
					monthPopup.setItems(months, selectedMonthIndex);
					monthPopup.showWithWidth(rlt_search, popupWidth, popupOffsetX, 0);
				}
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause keeps the popup from staying attached while the fragment is not
		// visible.
		if (monthPopup.isShowing()) {
			monthPopup.dismiss();
		}
	}

}
