/*
 * Lists a store's employees. For direct stores (storeType 1), it shows the add and rebind buttons
 * only to a user who appears in that list with job level 4 or more. The list comes from
 * Model_Employees through onGetEmployees, and loadState lets a failed load be retried when the tab
 * becomes visible again. The add button doubles as a delete-confirm button, chosen by its Boolean
 * tag, which local broadcasts flip as they switch the adapter in and out of edit mode. Adding
 * first fetches a signature from Model_Sign, observed only between onResume and onPause, then
 * opens a web page built from it.
 */
package com.caldalor.sales.ui.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.EmployeeBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.item.Model_Employees;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.ui.bind.ActivityBindPerson;
import com.caldalor.sales.ui.store.adapters.EmployeeAdapter;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;

public class FragmentStoreEmployees extends BaseFragment implements
		View.OnClickListener, Model_Employees.Employees_Observer, Model_Sign.Sign_Observer {

	@BindView(R.id.tv_empty)
	TextView tv_empty;
	@BindView(R.id.btn_rebind)
	Button btn_rebind;
	@BindView(R.id.btn_add)
	Button btn_add;
	@BindView(R.id.lv_employees)
	ListView lv_employees;

	private EmployeeAdapter employeeAdapter;

	private Model_Employees employeesModel;
	private Model_Sign signModel;

	private String storeId = "";
	/**
	 * True when storeType is 1, the default; only then does onGetEmployees show or hide the
	 * buttons by job level.
	 */
	private boolean isDirectStore = false;
	private boolean canEdit = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_shop_employees;
	}

	@Override
	protected void initView(View rootView) {
		employeeAdapter = new EmployeeAdapter(getActivity());
		lv_employees.setAdapter(employeeAdapter);
		rootView.findViewById(R.id.btn_add).setOnClickListener(this);
		btn_rebind.setOnClickListener(this);
	}

	@Override
	protected void afterViewCreated() {
		employeesModel = (Model_Employees) modelManager.getModel(ModelApi.ModelType
				.MODEL_EMPLOYEES);
		signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
		employeesModel.attach(this);
		if (getUserVisibleHint()) showLoading();
		// Marks the load as in flight, so setUserVisibleHint won't start a second one.
		loadState = 1;
		employeesModel.queryEmployees(storeId, isDirectStore);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add:
				// the tag tells whether the button adds (true) or confirms deletion (false)
				boolean add = (boolean)btn_add.getTag();
				if (add) {
					showLoading();
					// The reply arrives in onGetSignSuccess, which acts only on the same "6" page
					// type.
					signModel.getSign("6");
				} else {
					showLoading();
					// Sends the ids checked in edit mode; onDeleteEmployees handles the outcome.
					employeesModel.deleteEmployees(employeeAdapter.getSelectedIds());
				}
				break;
			case R.id.btn_rebind:
				ActivityBindPerson.start(activity, storeId, 16);
				break;
		}
	}

	public static FragmentStoreEmployees newInstance(String storeId, int pageType) {
		FragmentStoreEmployees f = new FragmentStoreEmployees();
		Bundle args = new Bundle();
		args.putString("storeId", storeId);
		args.putInt("storeType", pageType);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeId = getArguments().getString("storeId");
		// Example: storeType 2 makes isDirectStore false, so onGetEmployees leaves the buttons and
		// tag untouched.
		isDirectStore = 1 == getArguments().getInt("storeType", 1);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.caldalor.sale.employeeDelete");
		intentFilter.addAction("com.caldalor.sale.employeeDeleteCancel");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		intentFilter.addAction("com.caldalor.sale.refreshbindperson");
		intentFilter.addAction("com.caldalor.sale.refreshbindperson");
		// actionReceiver is set by a field initializer, so it already exists here even though it
		// is declared below; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver
				(actionReceiver, intentFilter);
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.caldalor.sale.employeeDelete")) {
				// Entering delete mode: the adapter allows selection, the add button becomes the
				// confirm button with a false tag, and rebind is hidden for direct stores.
				employeeAdapter.setEditMode(true);
				btn_add.setText(R.string.store_employee_delete_confirm);
				btn_add.setTag(false);
				if (isDirectStore) btn_rebind.setVisibility(View.GONE);
			} else if (intent.getAction().equals("com.caldalor.sale.employeeDeleteCancel")) {
				// Cancelling restores add mode and the true tag.
				employeeAdapter.setEditMode(false);
				btn_add.setText(R.string.store_employee_add);
				btn_add.setTag(true);
				if (isDirectStore) btn_rebind.setVisibility(View.VISIBLE);
			} else if (intent.getAction().equals("com.caldalor.sale.refreshbindperson")) {
				// Reloads the full list after a rebind; the store info shows the new manager too.
				sendAction("com.caldalor.sale.storeUpdate");
				showLoading();
				loadState = 1;
				employeesModel.queryEmployees(storeId, isDirectStore);
			}else if (intent.getAction().equals("com.caldalor.sale.refreshbindperson")){
				int dataChildIndex=intent.getIntExtra("dataChildIndex",-1);
				EmployeeBean.EmployeeEntity employeeEntity=intent.getParcelableExtra("object");
				employeeAdapter.replaceItem(dataChildIndex,employeeEntity);
			}
		}
	};

	@Override
	public void onDeleteEmployees(boolean result, String msg) {
		hideLoading();
		if (result) {
			// On success, the selected rows are dropped locally instead of reloaded, then
			// listeners learn whether any employees remain.
			employeeAdapter.removeSelected();
			sendAction("com.caldalor.sale.storeUpdate");
			if (employeeAdapter.getOutletCount() > 0)
				sendAction("com.caldalor.sale.employeeDone");
			else
				sendAction("com.caldalor.sale.employeeEmpty");
			btn_add.setText(R.string.store_employee_add);
			btn_add.setTag(true);
			if (isDirectStore) btn_rebind.setVisibility(View.VISIBLE);
		} else {
			showToast(msg);
		}
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app process get it.
	 */
	private void sendAction(String actionName) {
		Intent intent = new Intent();
		intent.setAction(actionName);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches from the employees model attached in afterViewCreated.
		employeesModel.detach(this);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
	}

	@Override
	public void onGetEmployee(EmployeeBean bean) {

	}

	@Override
	public void onGetEmployees(EmployeeBean bean) {
		// A result counts only when the response succeeded and its data and employee list are
		// non-null.
		if (bean != null && bean.isSuccess() && bean.getData() != null && bean.getData()
				.getmOutletAssistantInfos() != null) {
			employeeAdapter.setItems(bean.getData().getmOutletAssistantInfos());
			if (isDirectStore) {
				// the current user may edit only if listed in this store and of a high enough job level
				boolean selfIn = false;
				for (EmployeeBean.EmployeeEntity item : bean.getData().getmOutletAssistantInfos())
					if (item.getOaId().equals(UserInfo.getInstance().getUid())) {
						selfIn = true;
						break;
					}
				// Example: the user is in the list with job 4, so both buttons are shown; with job
				// 3, or if absent from the list, both are hidden.
				canEdit = selfIn && UserInfo.getInstance().getUserJob() >= 4;
				if (canEdit) {
					btn_add.setVisibility(View.VISIBLE);
					btn_rebind.setVisibility(View.VISIBLE);
					// 有店员时标题栏显示删除按钮
					sendAction(employeeAdapter.getOutletCount() > 0 ? "com.caldalor.sale.employeeDone" : "com.caldalor.sale.employeeEmpty");
				} else {
					btn_add.setVisibility(View.GONE);
					btn_rebind.setVisibility(View.GONE);
				}
				// Puts the button back in add mode after each successful direct-store load.
				btn_add.setTag(true);
			}
			loadState = 2;

			if (getUserVisibleHint())
				hideLoading();
		} else {
			// 0 marks failure so setUserVisibleHint reloads the next time the tab is shown; a null
			// response gives an empty toast.
			loadState = 0;
			if (getUserVisibleHint()) {
				hideLoading();
				showToast(bean == null ? "" : bean.getResultMsg());
			}
        }
		// tv_empty becomes the empty view once, after the first response.
		if (lv_employees.getEmptyView() == null) {
			lv_employees.setEmptyView(tv_empty);
        }
	}

	@Override
	public void onGetSignFail(String msg) {
		hideLoading();
		showToast(msg);
	}

	@Override
	public void onGetSignSuccess(SignBean bean) {
		hideLoading();
		if ("6".equals(bean.pagetype)) {
			// The query string is built from the signature fields plus this store's id and page
			// type 6.
			String url = bean.url + "?" + "userId=" + bean.userId + "&timestamp=" + bean
					.timestamp + "&randomNum=" + bean.randomNum + "&url=" + bean.url +
					"&sign=" + bean.sign + "&shopId=" + storeId + "&pageType=" + 6;
			WebViewActivity.start((Context) getActivity(), url, 1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detached on pause and attached on resume, so the fragment listens for sign results only
		// while resumed.
		signModel.detach(this);
	}

	@Override
	public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {

	}

	@Override
	public void onResume() {
		super.onResume();
		signModel.attach(this);
	}

	// -1 not loaded yet, 0 failed, 1 loading, 2 loaded
	private int loadState = -1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a failed load (0) is retried: -1 waits for afterViewCreated's first load, and 1 or
		// 2 need nothing. Example: the load fails while the tab is hidden; when the user opens it,
		// loading shows and the query runs again.
		if(isVisibleToUser && loadState == 0){
			showLoading();
			loadState = 1;
			employeesModel.queryEmployees(storeId, isDirectStore);
		}
	}
}
