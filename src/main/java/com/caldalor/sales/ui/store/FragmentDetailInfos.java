/*
 * Shared base for the store detail tabs. It shows label/value rows in an expandable list, an
 * audit-status banner and a modify bar, and leaves loading to subclasses through refresh() and
 * getActionName(). refresh() runs each time the fragment becomes visible to the user. It also runs
 * whenever a local broadcast carrying the subclass's action arrives, after dataVersion is reset to
 * 0. Subclasses build rows with the makeItem and addItem helpers and keep their loaded object
 * through setData/getData. They must also supply onClick for the modify button, since this
 * abstract class registers itself as that listener without implementing it.
 */
package com.caldalor.sales.ui.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.ui.store.adapters.StoreDetailAdapter;
import com.caldalor.sales.view.CommonDialog;

import java.util.ArrayList;

public abstract class FragmentDetailInfos<T> extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.epl_infos)
	ExpandableListView expandableListView;
	@BindView(R.id.tv_empty)
	TextView tv_empty;
	@BindView(R.id.tv_auditError)
	TextView tv_auditError;
	@BindView(R.id.rlt_modify)
	RelativeLayout rlt_modify;
	@BindView(R.id.btn_modify)
	Button btn_modify;
	@BindView(R.id.divider)
	View divider;

	/**
	 * Created in initView, so it is null until the view is built; child clicks look their rows up
	 * in it.
	 */
	protected StoreDetailAdapter adapter;

	/**
	 * Built on the first child click and reused for every later one.
	 */
	protected CommonDialog dialog;
	protected ActionReceiver actionReceiver;

	protected boolean dataSet = false;
	protected T data;

	/**
	 * Set to 0 by ActionReceiver just before refresh(); nothing in this class reads it.
	 */
	protected int dataVersion = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_merchant_infos;
	}

	@Override
	protected void initView(View rootView) {
		// Lets a long audit message scroll inside its TextView instead of being cut off.
		tv_auditError.setMovementMethod(new ScrollingMovementMethod());
		adapter = new StoreDetailAdapter(getActivity());
		expandableListView.setAdapter(adapter);
		// keep only one group expanded at a time
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// -1 means no group has been expanded yet, so the first expansion collapses nothing.
			private int expandedGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (expandedGroup != -1) {
					if (expandedGroup != groupPosition) {
						// Example: group 2 is open and the user expands group 0, so group 2
						// collapses; expanding the same group again skips the collapse.
						expandableListView.collapseGroup(expandedGroup);
					}
				}
				expandedGroup = groupPosition;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long
					id) {
				// Takes the adapter's row at this group/child pair and shows its full value in the
				// dialog; returning true marks the click as handled.
				StringTypeBean item = adapter.getChildItem(groupPosition, childPosition);
				showDialog(item.getValue());
				return true;
			}
		});
		btn_modify.setOnClickListener(this);
	}

	private void showDialog(String str) {
		if (dialog == null) {
			dialog = new CommonDialog(getActivity());
			dialog.init();
		}
		dialog.show(str);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a switch to visible triggers refresh(); becoming hidden does nothing.
		if (isVisibleToUser) refresh();
	}

	protected abstract void refresh();

	protected abstract String getActionName();

	protected void setData(T data) {
		// dataSet turns true once a non-null value is passed in, so getData returns it from then on.
		if (data != null) dataSet = true;
		this.data = data;
	}

	/**
	 * After a later setData(null), this returns null again, because data itself is overwritten
	 * even though dataSet stays true.
	 */
	public T getData() {
		return dataSet ? data : null;
	}

	@Override
	protected void afterViewCreated() {
		// Registered here and unregistered in onDestroy, so broadcasts arriving between view
		// creation and destruction reach the receiver.
		actionReceiver = new ActionReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getActionName());
		// Intents carrying the default category match only filters that list it.
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * makeItem and makeItemDefault both build a type 0 row; makeItemType2 builds type 2, and
	 * addItem/addItemAlways add type 1 rows.
	 */
	protected StringTypeBean makeItem(@StringRes int keyStringResId, String value) {
		return new StringTypeBean(getString(keyStringResId), value, 0);
	}

	protected StringTypeBean makeItemDefault(@StringRes int keyStringResId, String value) {
		return new StringTypeBean(getString(keyStringResId), value, 0);
	}

	protected StringTypeBean makeItemType2(@StringRes int keyStringResId, String value) {
		return new StringTypeBean(getString(keyStringResId), value, 2);
	}

	/**
	 * index is 1-based here. With 3 entries, index 3 picks arrays[2], while 0, negatives or 4 give
	 * an empty value instead of an exception.
	 */
	protected StringTypeBean makeItemFromArray(final String[] arrays, @StringRes int keyStringResId, int index) {
		if (index <= 0 || index > arrays.length) return new StringTypeBean(getString(keyStringResId), "", 0);
		return new StringTypeBean(getString(keyStringResId), arrays[index - 1], 0);
	}

	/**
	 * Same as makeItemFromArray but 0-based: with 3 entries, indexes 0 to 2 are used, and 3 or a
	 * negative index gives an empty value.
	 */
	protected StringTypeBean makeItemFromArrayChecked(final String[] arrays, @StringRes int
			keyStringResId, int index) {
		if (index < 0 || index >= arrays.length) return new StringTypeBean(getString(keyStringResId), "", 0);
		return new StringTypeBean(getString(keyStringResId), arrays[index], 0);
	}

	protected void addItem(ArrayList<StringTypeBean> data, @StringRes int keyStringResId, String value) {
		// Null or empty values are dropped so no blank rows appear; addItemAlways keeps them. A
		// key resource of 0 yields an empty label instead of calling getString.
		if(TextUtils.isEmpty(value)) return;
		data.add(new StringTypeBean(keyStringResId == 0 ? "" : getString(keyStringResId), value, 1));
	}

	protected void addItemAlways(ArrayList<StringTypeBean> data, @StringRes int keyStringResId, String value) {
		data.add(new StringTypeBean(keyStringResId == 0 ? "" : getString(keyStringResId), value, 1));
	}

	protected void setEmptyVisible(boolean state) {
		tv_empty.setVisibility(state ? View.VISIBLE : View.GONE);
	}

	protected void showAuditState(String errMsg, boolean frozen, boolean fail, boolean rollback, boolean modifyEnable) {
		// Never shows the cancelled state and uses the audt_errors format;
		// showAuditStateWithModify differs only by passing importOffNormal and using audt_errors1.
		updateAuditStatus(errMsg, frozen, fail, rollback, false, modifyEnable, getString(R.string.audt_errors));
	}

	protected void showAuditStateWithModify(String errMsg, boolean frozen, boolean fail, boolean rollback, boolean
			importOffNormal, boolean modifyEnable) {
		updateAuditStatus(errMsg, frozen, fail, rollback, importOffNormal, modifyEnable, getString(R.string.audt_errors1));
	}

	protected void updateAuditStatus(String errMsg, boolean frozen, boolean fail, boolean rollback,
									 boolean importOffNormal, boolean modifyEnable, String showAuditStateText) {
		String str = null;
		// The flags are checked in priority order, so only the first true one is shown: frozen and
		// fail both true gives the freeze text. With no flag set, the banner is hidden and errMsg
		// is ignored.
		if (frozen) str = getString(R.string.state_freeze);
		else if (fail) str = getString(R.string.state_refused);
		else if (rollback) str = getString(R.string.state_returned);
		else if (importOffNormal) str = getString(R.string.state_canceled);

		if (str != null) {
			tv_auditError.setVisibility(View.VISIBLE);
			// The format takes the state text first and errMsg second.
			tv_auditError.setText(String.format(showAuditStateText, str, errMsg));
		} else tv_auditError.setVisibility(View.GONE);

		if (modifyEnable) {
			// move the modify bar into the list as its footer
			if (expandableListView.getFooterViewsCount() < 1) {
				rlt_modify.setVisibility(View.VISIBLE);
				((ViewGroup) rlt_modify.getParent()).removeView(rlt_modify);
				// A list footer needs AbsListView.LayoutParams; -1 and -2 are match-parent width
				// and wrap-content height.
				rlt_modify.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
				// Added as non-selectable with no data, so tapping the bar produces no list item
				// click.
				expandableListView.addFooterView(rlt_modify, null, false);
				divider.setVisibility(View.GONE);
			}
		} else {
			divider.setVisibility(View.VISIBLE);
			// Takes the bar out of the list and shows the divider again.
			expandableListView.removeFooterView(rlt_modify);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in afterViewCreated, so the receiver gets no broadcasts
		// after destruction.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
	}

	protected class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only this action, so the check just guards the match; dataVersion 0 makes refresh() reload.
			if (intent.getAction().equals(getActionName())) { dataVersion = 0; refresh(); }
		}
	}
}
