/*
 * Shows a pull-to-refresh list of overdue contracts for one risk entry. The list can be filtered
 * by product type and overdue-days range, and sorted by amount or by days. initListeners reads the
 * launch extras and issues the first request, and every later request goes through loadData with
 * the current filter and sort fields. dataCallback fills the two filter lists from the first
 * response that carries them, caches the returned rows per sort order, and shows a placeholder row
 * when a reload yields nothing. Changing a filter drops both caches, while switching sort reuses a
 * cached list or fetches one.
 */
package com.caldalor.sales.ui.data;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.RiskOverdueBean;
import com.caldalor.sales.model.bean.SimpleRiskValue;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.base.ValueBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.contract.ContractDetailsActivity;
import com.caldalor.sales.ui.data.adapter.RiskContractAdapter;
import com.caldalor.sales.view.DropDownPopup;
import com.caldalor.sales.view.LoadingLayout;

import java.util.ArrayList;

public class RiskDetailActivity extends BaseActivity {
	private String name;
	private String id;
	private String source;
	private String riskIds;
	private String indexType;
	@BindView(R.id.llt_headers)
	LinearLayout llt_headers;
	@BindView(R.id.tv_types)
	TextView tv_types;
	@BindView(R.id.tv_days)
	TextView tv_days;
	@BindView(R.id.tv_refresh)
	TextView tv_refresh;
	@BindView(R.id.tv_moneys)
	TextView tv_moneys;
	@BindView(R.id.tv_ovdays)
	TextView tv_ovdays;
	@BindView(R.id.ptrl_risk)
	PullToRefreshListView ptrl_risk;
	@BindView(R.id.llt_loading)
	LoadingLayout llt_loading;
	@BindView(R.id.tv_numbers)
	TextView tv_numbers;
	@BindView(R.id.rlt_types)
	RelativeLayout rlt_types;
	@BindView(R.id.rlt_days)
	RelativeLayout rlt_days;

	/**
	 * Filled once from the first response that carries them; until then, tapping a picker does
	 * nothing.
	 */
	private ArrayList<TextItem> productTypes = new ArrayList<TextItem>();
	private ArrayList<TextItem> overdueDays = new ArrayList<TextItem>();
	/**
	 * -1 means nothing is chosen yet; the days index is later set to the entry whose key matches
	 * indexType.
	 */
	private int selectedTypeIndex = -1;
	private int selectedDaysIndex = -1;
	private String productTypeCode = "4";
	private DropDownPopup popupSelector;
	private RiskContractAdapter adapter;
	private int pickerMode = 0;// 0 类型 1 天数
	private int sortMode = 1;// 1 按金额 2按天数
	/**
	 * Rows cached per sort order for the current filters, so switching back to a sort does not
	 * refetch; null means not loaded yet.
	 */
	private ArrayList<RiskOverdueBean.OverduEntity> overdueListByAmount;
	private ArrayList<RiskOverdueBean.OverduEntity> overdueListByDays;
	private int type;
	/**
	 * True when the next response should replace the list even if it is empty; set by the first
	 * load and by filter changes, and cleared after each response.
	 */
	private boolean needReload = true;
	private int highlightColor;
	private String updateTimeFormat;
	private String loanAmountFormat;
	private String overdueDaysFormat;

	@Override
	protected void initViews() {
		super.initViews();
		// One popup serves both pickers, and pickerMode tells which list it currently shows.
		popupSelector = new DropDownPopup(this);
		popupSelector.setListener(new DropDownPopup.ItemSelectListener() {

			@Override
			public void onItemSelected(int pos) {
				if (pickerMode == 0) {// 选择类型
					if (selectedTypeIndex != pos) {
						selectedTypeIndex = pos;
						productTypeCode = productTypes.get(
								selectedTypeIndex).getKey();
						tv_types.setText(productTypes.get(selectedTypeIndex)
								.getText());
						// The caches belong to the old type, so both are dropped, and needReload
						// lets an empty or failed answer clear the list.
						needReload = true;
						overdueListByAmount = null;
						overdueListByDays = null;
						loadData(true);
					}
				} else {// 选择天数
					if (selectedDaysIndex != pos) {
						selectedDaysIndex = pos;
						// The chosen key replaces the indexType taken from the launch extras in
						// later requests.
						indexType = overdueDays.get(selectedDaysIndex).getKey();
						tv_days.setText(overdueDays.get(selectedDaysIndex)
								.getText());
						needReload = true;
						overdueListByAmount = null;
						overdueListByDays = null;
						loadData(true);
					}
				}

			}
		});

		styleListView(ptrl_risk, 0, 0);
		addListHeader(ptrl_risk, llt_headers);
		adapter = new RiskContractAdapter(this);
		ptrl_risk.setAdapter(adapter);
		ptrl_risk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0 and 1 are the pull header and the header bound above, so adapter rows
				// are offset by two. For example, position 3 maps to adapter item 1.
				if (position > 1 && position <= adapter.getCount() + 1) {
					ValueBean object = (ValueBean) adapter.getItem(position - 2);
					// Placeholder rows added by resetAdapter are not OverduEntity, so tapping them
					// opens nothing.
					if (object instanceof RiskOverdueBean.OverduEntity) {
						RiskOverdueBean.OverduEntity overdue = (RiskOverdueBean.OverduEntity) object;
						ContractDetailsActivity.start(RiskDetailActivity.this,
														overdue.getContractNo(),
														overdue.getCustomerId(),
														overdue.getProductType(),2);
					}
				}
			}
		});

		ptrl_risk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh keeps the current filters and sort; the pull header already shows
				// progress, so no loading view is shown.
				loadData(false);
			}
		});
		rlt_days.setOnClickListener(this);
		rlt_types.setOnClickListener(this);
		tv_moneys.setOnClickListener(this);
		tv_ovdays.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_risk_detail;
	}

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		name = getExtraString("name");
		return String.format(getString(R.string.risk_title), name);

	}

	@Override
	protected void initListeners() {
		// These extras must be read before the first loadData, which sends id, riskIds, source,
		// indexType and type.
		id = getExtraString("id");
		riskIds = getExtraString("ids");
		source = getExtraString("source");
		indexType = getExtraString("index_type");
		type = getExtraInt("type");
		loadData(false);
		// These resources are read after the request is sent and are used only by dataCallback.
		highlightColor = getResources().getColor(R.color.color_f34415);
		updateTimeFormat = getString(R.string.risk_time1);
		loanAmountFormat = getString(R.string.loan_amount_fmt);
		overdueDaysFormat = getString(R.string.loan_overdue_days_fmt);
	}

	@Override
	protected void onContentClick() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlt_types:
			// If the popup is already in type mode, a tap toggles it; otherwise it switches mode,
			// closing the days list, and shows the types.
			if (productTypes.size() > 0) {
				if (pickerMode == 0) {
					if (popupSelector.isShowing()) {
						popupSelector.dismiss();
					} else {
						popupSelector.setItems(productTypes, selectedTypeIndex);
						popupSelector.showFullWidth(rlt_types);
					}
				} else {
					if (popupSelector.isShowing()) {
						popupSelector.dismiss();
					}
					pickerMode = 0;
					popupSelector.setItems(productTypes, selectedTypeIndex);
					popupSelector.showFullWidth(rlt_types);
				}
			}
			break;
		case R.id.rlt_days:
			if (overdueDays.size() > 0) {
				if (pickerMode == 1) {
					if (popupSelector.isShowing()) {
						popupSelector.dismiss();
					} else {
						popupSelector.setItems(overdueDays, selectedDaysIndex);
						popupSelector.showFullWidth(rlt_days);
					}
				} else {
					if (popupSelector.isShowing()) {
						popupSelector.dismiss();
					}
					pickerMode = 1;
					popupSelector.setItems(overdueDays, selectedDaysIndex);
					popupSelector.showFullWidth(rlt_days);
				}
			}
			break;
		case R.id.tv_moneys:
			// Tapping the active sort does nothing. Otherwise the arrow moves, and the cached list
			// for this order is shown, or fetched with the new sortMode if it is missing.
			if (sortMode != 1) {
				sortMode = 1;
				highlightSortView(tv_moneys, tv_ovdays);
				if (overdueListByAmount != null) {
					adapter.setList(overdueListByAmount);
				} else {
					loadData(true);
				}
			}
			break;
		case R.id.tv_ovdays:
			if (sortMode != 2) {
				sortMode = 2;
				highlightSortView(tv_ovdays, tv_moneys);
				if (overdueListByDays != null) {
					adapter.setList(overdueListByDays);
				} else {
					loadData(true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the right-hand drawable changes: the descending icon on the active sort and the neutral
	 * icon on the other.
	 */
	private void highlightSortView(TextView highlight, TextView nohighlight) {
		highlight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.icon_sort_des, 0);
		nohighlight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.icon_sort_nomal, 0);
	}

	/**
	 * Opens the screen with type 1, no contract ids and the caller's index type.
	 */
	public static void startByLoan(Activity activity, String id,
			String source, String name, String type) {
		startDetail(activity, 1, id, source, name, "", type);
	}

	/**
	 * Opens the screen with type 2, the given ids and the fixed index type "5".
	 */
	public static void startByContract(Activity activity, String id,
			String source, String name, String ids) {
		startDetail(activity, 2, id, source, name, ids, "5");
	}

	public static void startDetail(Activity activity, int type, String id,
			String source, String name, String ids, String indexType) {
		Intent intent = new Intent(activity, RiskDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("source", source);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		intent.putExtra("index_type", indexType);
		intent.putExtra("ids", ids);
		activity.startActivity(intent);
	}

	/**
	 * Sends the current filter and sort fields; the answer arrives in dataCallback.
	 */
	private void loadData(boolean showLoading) {
		if (showLoading) {
			showLoading();
		}
		SalesApi.getInstance().fetchRiskContracts(this, id, source, riskIds,
				indexType, productTypeCode, type, sortMode, dataCallback);
	}

	private HttpCallback<RiskOverdueBean> dataCallback = new HttpCallback<RiskOverdueBean>() {

		@Override
		public void onParsed(RiskOverdueBean result) {
			// 格式化欠款金额和逾期天数
			if (result != null && result.getOverdueUserList() != null) {
				// Display strings are formatted once per entry, so the adapter can show them as
				// they are.
				for (RiskOverdueBean.OverduEntity overdue : result.getOverdueUserList()) {
					overdue.setTotalAmountOwedStr(String.format(loanAmountFormat, overdue.getTotalAmountOwed()));
					overdue.setCurrentOverdueDaysStr(String.format(overdueDaysFormat, overdue.getCurrentOverdueDays()));
				}
			}
		}

		@Override
		public void onSuccess(RiskOverdueBean result) {
			if (result != null) {
				setOverdueNumber(result.getOverdueUserCount());
				// 显示最后更新时间
				tv_refresh.setText(String.format(updateTimeFormat,
								result.getUpdateTime(), ""));
				// Filter lists are taken only while empty, so later responses leave the user's
				// picks and indexes intact.
				if (productTypes.size() < 1) {
					if (result.getProductTypeList() != null
							&& result.getProductTypeList().size() > 0) {
						productTypes = TextItem.fromMap(result
								.getProductTypeList());
					}
				}
				if (overdueDays.size() < 1) {
					if (result.getOverdueDaysList() != null
							&& result.getOverdueDaysList().size() > 0) {
						overdueDays = TextItem.fromMap(result
								.getOverdueDaysList());
						int size = overdueDays.size();
						// Selects the days entry whose key equals indexType; if none matches,
						// selectedDaysIndex stays -1 and tv_days keeps its text.
						for (int index = 0; index < size; index++) {
							TextItem item = overdueDays.get(index);
							if (item.getKey().equals(indexType)) {
								selectedDaysIndex = index;
								tv_days.setText(item.getText());
							}
						}
					}
				}
				if (result.getOverdueUserList() != null
						&& result.getOverdueUserList().size() > 0) {
					// The rows are cached under the sort order they were requested with.
					if (sortMode == 1) {
						overdueListByAmount = result.getOverdueUserList();
						adapter.setList(overdueListByAmount);
					} else {
						overdueListByDays = result.getOverdueUserList();
						adapter.setList(overdueListByDays);
					}
				} else {
					// An empty answer clears the list only on a reload; an empty pull refresh
					// leaves the old rows in place.
					if (needReload) {
						resetAdapter();
					}
				}
				hideLoading();
				llt_loading.hideLoading();
				ptrl_risk.onRefreshComplete();
				needReload = false;
			} else {
				// A null result takes the failure path with no server message to show.
				onFailure(null);
			}
		}

		@Override
		public void onFailure(BaseBean object) {
			// On a reload, the count, the time and the caches are reset so no rows from the old
			// filter remain; on a pull refresh the old data stays.
			if (needReload) {
				setOverdueNumber("0");
				tv_refresh.setText(String.format(updateTimeFormat, "",
						""));
				overdueListByAmount = null;
				overdueListByDays = null;
				resetAdapter();
			}
			if(object != null){
				showError(object.getCode(), object.getResultMsg(), false);
			}
			hideLoading();
			llt_loading.hideLoading();
			ptrl_risk.onRefreshComplete();
			needReload = false;
		}
	};

	private void setOverdueNumber(String overdueNumber) {
		String text = String.format(getString(R.string.risk_overdue_numbers),
				overdueNumber);
		// 设置超期笔数的文字
		SpannableString spanString = new SpannableString(text);
		// The color runs from index 4 for the length of the number, so the formatted text must
		// place the number at index 4; for "12" that colors indexes 4 and 5.
		spanString.setSpan(new ForegroundColorSpan(highlightColor), 4,
				4 + overdueNumber.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_numbers.setText(spanString);
	}

	private void resetAdapter() {
		// Leaves a single SimpleRiskValue item as the empty-state row.
		adapter.clear();
		adapter.addItem(new SimpleRiskValue(0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the cached rows and the adapter items when the screen is destroyed.
		if (overdueListByAmount != null) {
			overdueListByAmount.clear();
		}
		if (overdueListByDays != null) {
			overdueListByDays.clear();
		}
		adapter.clear();
	}
}
