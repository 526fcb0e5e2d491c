/*
 * Shows one contract's details. The extras set by the start helpers decide which model query
 * initListeners sends, and the model answers through the Contracts_Observer callback
 * onQueryDetail. That callback stores the result in detailData, builds the tab pager from it and
 * fills the header views, so the pager adapter may only be built after detailData is set. An empty
 * or failed answer shows a message dialog whose button closes the activity. The observer is
 * attached in initListeners and detached in onDestroy.
 */
package com.caldalor.sales.ui.contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.base.EmptyFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ContractDetailBean;
import com.caldalor.sales.model.bean.ContractsBean;
import com.caldalor.sales.model.item.Model_Contracts;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.sales.view.PagerSlidingTabStrip;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.ArrayList;

public class ContractDetailsActivity extends BaseActivity implements Model_Contracts.Contracts_Observer {

	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.tv_type)
	TextView tv_type;
	@BindView(R.id.tv_active)
	TextView tv_active;
	@BindView(R.id.tv_mark)
	TextView tv_mark;
	@BindView(R.id.tv_mark1)
	TextView tv_mark1;
	@BindView(R.id.tv_mark2)
	TextView tv_mark2;
	/**
	 * Filled in initViews from the three bound mark views so that onQueryDetail can reach them by
	 * flag position; it has exactly three slots.
	 */
	private TextView[] markViews = new TextView[3];

	@BindView(R.id.tv_contractId)
	TextView tv_contractId;
	@BindView(R.id.tv_address)
	TextView tv_address;

	@BindView(R.id.tabs)
	PagerSlidingTabStrip tabStrip;
	@BindView(R.id.pager)
	ViewPager viewPager;
	@BindView(R.id.llt_infos)
	LinearLayout llt_infos;

	private Model_Contracts modelContracts;
	/**
	 * 1 selects the plain detail query and two tabs; any other value selects the overdue query,
	 * and 2 also adds a third repayment tab.
	 */
	private int queryType = 1;
	private ContractDetailBean.DataEntity detailData;

	private String contractId = "";
	private String userId = "";
	private String orderId = "";
	private int indexType = 0; // 0 -- 现金 ,1 --消费品
	private int reportsType = 0;

	/**
	 * Extra keys here must match the getExtraInt/getExtraString keys read in initViews.
	 */
	public static Intent createIntent(Context context, String contractId, String userId, String orderId, int indexType, int queryType) {
		// Every extra is written here, including an empty orderId from start, so the getExtra
		// reads in initViews find each key present.
		Intent intent = new Intent(context, ContractDetailsActivity.class);
		intent.putExtra("id", contractId);
		intent.putExtra("userId", userId);
		intent.putExtra("index_type", indexType);
		intent.putExtra("type", queryType);
		intent.putExtra("orderId", orderId);
		return intent;
	}

	/**
	 * For callers without an order: orderId becomes an empty string, and that is what queryDetail
	 * later receives.
	 */
	public static void start(Context context, String contractId, String userId, int indexType, int queryType) {
		context.startActivity(createIntent(context, contractId, userId, "", indexType, queryType));
	}

	public static void startWithOrder(Context context, String contractId, String userId, String orderId, int indexType, int queryType) {
		context.startActivity(createIntent(context, contractId, userId, orderId, indexType, queryType));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contract_detail;
	}

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.contract_detail);
	}

	@Override
	protected void initViews() {
		super.initViews();

		queryType = getExtraInt("type");
		contractId = getExtraString("id");
		userId = getExtraString("userId");
		orderId = getExtraString("orderId");
		indexType = getExtraInt("index_type");
		reportsType = getExtraInt("reportsType");
		
		// Gathered into an array so the flag loop in onQueryDetail can pick a view by index.
		markViews[0] = tv_mark;
		markViews[1] = tv_mark1;
		markViews[2] = tv_mark2;

		tabStrip.setTextColor(getResources().getColor(R.color.text_666666));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_15));
		tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	}

	@Override
	protected void onContentClick() {

	}

	@Override
	protected void initListeners() {
		// The observer is attached before the query is sent so that the answer can reach
		// onQueryDetail; onDestroy undoes this with detach.
		modelContracts = (Model_Contracts) modelManager.getModel(ModelApi.ModelType.MODEL_CONTRACTS);
		modelContracts.attach(this);

		// loading state
		showLoading();

		// queryType 1 sends the detail query with orderId. Any other value sends the overdue
		// query, with indexType turned into a product string: 1 gives "3C", and 0 or 2 gives
		// "CASH".
		if(queryType == 1)
			modelContracts.queryDetail(contractId, userId, orderId,indexType);
		else{
			String typeStr = indexType == 1 ? "3C" : "CASH";
			modelContracts.queryOverdueDetail(contractId, typeStr, userId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the attach in initListeners.
		modelContracts.detach(this);
	}

	/**
	 * Builds its tabs once, in the constructor, from the activity's detailData and queryType, so
	 * it must be created only after detailData is set. A missing section gets an EmptyFragment
	 * with its message instead of no entry, so the fragment list always matches getCount.
	 */
	private class ContractPagerAdapter extends FragmentPagerAdapter {

		private String[] titles = new String[3];
		private ArrayList<Fragment> fragments = new ArrayList<>();

		public ContractPagerAdapter(FragmentManager fm) {
			super(fm);

			// With queryType 2 the tabs are contract, repayment and customer, and the customer
			// fragment gets mode 2.
			if (queryType == 2) {
				titles[0] = getString(R.string.contract_info);
				titles[1] = getString(R.string.contract_repayment_info);
				titles[2] = getString(R.string.contract_customer_info);
				if (detailData.getBusinessContractDetail() != null)
					fragments.add(ContractInfoFragment.newDetailInstance(detailData.getBusinessContractDetail(), indexType));
				else
					fragments.add(EmptyFragment.newInstance(0, getString(R.string.contract_empty)));

				if (detailData.getRepaymentDto() != null)
					fragments.add(ContractInfoFragment.newRepaymentInstance(detailData.getRepaymentDto()));
				else
					fragments.add(EmptyFragment.newInstance(0, getString(R.string.loan_empty)));

				if (detailData.getCustInfo() != null)
					fragments.add(CustomerInfoFragment.newInstance(detailData.getCustInfo(), 2));
				else
					fragments.add(EmptyFragment.newInstance(0, getString(R.string.customer_empty)));
			} else {
				titles[0] = getString(R.string.contract_info);
				titles[1] = getString(R.string.contract_customer_info);
				if (detailData.getBusinessContractDetail() != null)
					fragments.add(ContractInfoFragment.newDetailInstance(detailData.getBusinessContractDetail(), indexType));
				else
					fragments.add(EmptyFragment.newInstance(0, getString(R.string.contract_empty)));

				if (detailData.getCustInfo() != null) {
					// indexType 1 gets CustomerEditFragment; every other index type gets
					// CustomerInfoFragment with mode 1.
					if (indexType == 1)
						fragments.add(CustomerEditFragment.newInstance(detailData.getCustInfo()));
					else
						fragments.add(CustomerInfoFragment.newInstance(detailData.getCustInfo(), 1));
				} else
					fragments.add(EmptyFragment.newInstance(0, getString(R.string.customer_empty)));
			}
		}

		@Override
		public int getCount() {
			return queryType == 2 ? 3 : 2;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	@Override
	public void onQueryDetail(ContractDetailBean bean) {
		// Success needs both a bean and its data; anything else goes to the error branch below.
		if (bean != null && bean.getData() != null) {
			detailData = bean.getData();
			// The adapter is created only after detailData is assigned, because its constructor
			// reads detailData.
			viewPager.setAdapter(new ContractPagerAdapter(getSupportFragmentManager()));
			tabStrip.setViewPager(viewPager);

			if (null != detailData.getBusinessContractDetail()) {
				ContractDetailBean.DetailEntity detail = detailData.getBusinessContractDetail();

				tv_name.setText(Validator.orDash(detail.getCustomerName()));
				tv_contractId.setText(String.format(getString(R.string.contract_id), Validator.orDash(detail.getContractNo())));

				// Consumer contracts show the sales name in the address line. Other types hide
				// that line with INVISIBLE, so its space stays in the layout.
				if (indexType == 1) {
					tv_address.setText(Validator.orDash(detail.getSalesName()));
					tv_type.setText(String.format(getString(R.string.contract_types), getString(R.string.contract_type_consumer)));
				} else {
					tv_type.setText(String.format(getString(R.string.contract_types), getString(R.string.contract_type_cash)));
					tv_address.setVisibility(View.INVISIBLE);
				}

				// index also advances past empty flags, so a flag's position in the list decides
				// which mark view shows it. For example, ["", "A"] leaves tv_mark untouched and
				// shows "A" in tv_mark1.
				if(detailData.getBusinessContractDetailFlag() != null){
					int index = 0;
					for(String markStr : detailData.getBusinessContractDetailFlag()){
						if(!TextUtils.isEmpty(markStr)){
							markViews[index].setText(markStr);
							markViews[index].setVisibility(View.VISIBLE);
						}
						index++;
					}
				}

				// For indexType 2 the entity's own active flag decides. For every other type the
				// numeric contract status is compared, so any status of 3020 or above shows
				// tv_active.
				if(indexType == 2 ? detail.isActive() : detail.getContractStatus() >= 3020) {
					tv_active.setVisibility(View.VISIBLE);
				} else {
					tv_active.setVisibility(View.INVISIBLE);
				}

				// 客户数据
				if (detailData.getCustInfo() != null) {
					// Copies the contract's customer ID onto the customer info object.
					detailData.getCustInfo().setUserId(detail.getCustomerID());
				}
			} else {
				// With no contract detail the whole header block is removed, while the tabs still
				// show their EmptyFragment pages.
				llt_infos.setVisibility(View.GONE);
			}

			// normal state
			hideLoading();

		} else {
			// A bean with a non-empty resultMsg shows that text, a bean without one shows the
			// data-format error, and a null bean is treated as a network failure.
			String error;
			if (bean != null)
				error = !TextUtils.isEmpty(bean.getResultMsg()) ? bean.getResultMsg() : getString(R.string.msg_err_datafmt);
			else
				error = getString(R.string.msg_err_poor_network);

			// No dialog is shown once the activity is finishing; confirming the dialog finishes
			// the activity.
			if (!isFinishing())
				MessageDialog.showMessage(ContractDetailsActivity.this, error, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		}

	}

	@Override
	public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode errorCode) {

	}

	@Override
	public void onEditPhone(boolean isSuccess, String errMsg) {

	}

	@Override
	public void onQueryList(ContractsBean bean) {

	}
}
