/*
 * Gives the app's fragments a common base that relies on a host BaseActivity. onAttach stores the
 * host, and onCreateView fetches the shared ModelManager, then builds the root view once from
 * getLayoutId, binds it with ButterKnife and calls initView and afterViewCreated. Later
 * onCreateView calls reuse that same view. The fragment registers with the model on resume and
 * unregisters on destroy, and several helpers forward to the host's empty-view, keyboard and
 * dialog code.
 */
package com.caldalor.sales.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.caldalor.sales.R;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.base.ModelManager;
import com.caldalor.sales.model.base.ModelManager.ModelListener;
import com.caldalor.sales.view.MessageDialog;

public abstract class BaseFragment extends
		com.caldalor.yyfqandroid.app.BaseFragment implements ModelListener {

	/**
	 * The host, cast in onAttach; a host that is not a BaseActivity makes that cast throw
	 * ClassCastException.
	 */
	public BaseActivity activity;
	public MyApplication application;
	public ModelManager modelManager;
	/**
	 * Inflated once and kept across view recreation, so fields bound in initView still point at
	 * live views when the fragment is shown again.
	 */
	private View rootView;

	protected View createEmptyView(int resourceId, int msgId) {
		return this.activity.createEmptyView(resourceId, msgId);
	}

	protected View attachEmptyView(AbsListView lv, int resourceId, int msgId) {
		return this.activity.attachEmptyView(lv, resourceId, msgId);
	}

	protected String getResString(int resId) {
		return activity.getString(resId);
	}

	/**
	 * Follows the host's showError rules and also checks getUserVisibleHint, so a fragment not
	 * marked visible shows nothing. With isLogin, the dialog finishes the host activity.
	 */
	protected void showError(int errorCode, String errorMsg, boolean isLogin) {
		String showMsg = errorMsg;
		if (!activity.isFinishing() && getUserVisibleHint()) {
			if (TextUtils.isEmpty(showMsg)) {
				if (errorCode == -2) {
					showMsg = this.getString(R.string.msg_err_datafmt);
				} else {
					showMsg = this.getString(R.string.msg_err_poor_network);
				}
			}

			if (isLogin) {
				MessageDialog.showMessage(activity, showMsg,
						new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BaseFragment.this.activity.finish();
							}
						});
			} else {
				MessageDialog.showMessage(activity, showMsg);
			}
		}
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View contentView);

	protected abstract void afterViewCreated();

	@Override
	public void onModelInitStart() {
	}

	@Override
	public void onModelInitDone() {
	}

	/**
	 * Applies the same transparent styling as the host's styleListView but leaves the padding
	 * alone.
	 */
	protected void setupListView(final PullToRefreshListView lv,
			final int dividerHeight) {
		ColorDrawable cd = new ColorDrawable(getResources().getColor(
				R.color.transparent));

		((ListView) lv.getRefreshableView()).setDivider(cd);
		((ListView) lv.getRefreshableView()).setCacheColorHint(getResources()
				.getColor(R.color.transparent));
		((ListView) lv.getRefreshableView()).setSelector(cd);
		((ListView) lv.getRefreshableView()).setFooterDividersEnabled(false);
		((ListView) lv.getRefreshableView()).setHeaderDividersEnabled(false);

		// dividerHeight is a dimension resource id; 0 or less means no divider
		if (dividerHeight > 0) {
			((ListView) lv.getRefreshableView()).setDividerHeight(getResources()
					.getDimensionPixelSize(dividerHeight));
		} else {
			((ListView) lv.getRefreshableView()).setDividerHeight(0);
		}
	}

	/**
	 * Handles headers the same way as the host's addListHeader.
	 */
	protected void addListHeader(final PullToRefreshListView lv,
			final View headView) {
		if (headView.getParent() != null) {
			((ViewGroup) headView.getParent()).removeView(headView);
			final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headView.setLayoutParams(layoutParams);
		}
		((ListView) lv.getRefreshableView()).addHeaderView(headView);

	}

	/**
	 * Shows a MessageDialog rather than a toast. Empty text falls back to the poor-network
	 * message, and nothing appears once the host is finishing.
	 */
	protected void showToast(String msg) {
		String showMsg = msg;
		if (!activity.isFinishing()) {
			if (TextUtils.isEmpty(showMsg)) {
				showMsg = this.getString(R.string.msg_err_poor_network);
			}
			MessageDialog.showMessage(activity, showMsg);
		}
	}

	/**
	 * Must run after onAttach because it reads from activity; onCreateView calls it first.
	 */
	public void initModel() {
		application = (MyApplication) activity.getApplicationContext();
		modelManager = application.getModel();
	}

	protected void hideKeyboard() {
		activity.hideKeyboard();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.initModel();

		// The root view is built once and reused; detach it from any old parent
		if (rootView == null) {
			// Inflated without a parent; the fragment framework adds the returned view to the
			// container.
			rootView = inflater.inflate(this.getLayoutId(), null);
			ButterKnife.bind(this, rootView);
			this.initView(rootView);
			// initView runs before afterViewCreated, and both run only on the first build.
			this.afterViewCreated();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// A reused root may still belong to the previous container, and a view that already
			// has a parent cannot be added again.
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onResume, so the listener stays registered through pauses
		// until destroy.
		modelManager.removeListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every fragment reports the same page name to Umeng.
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		modelManager.addListener(this);
	}
}
