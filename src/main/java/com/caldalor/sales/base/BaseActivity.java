/*
 * Provides the common base for the app's screens. onCreate fetches the application and its
 * ModelManager before the parent's setup runs. initData inflates the subclass layout from
 * getLayoutId and binds its views with ButterKnife, and initViews colors the title bar when
 * isTitleVisible is true. Helpers build no-data views for lists, style pull-to-refresh lists, add
 * list headers, hide the keyboard and show error dialogs. The return icon finishes the screen
 * through onClick, teardown unregisters the model listener and cancels this screen's HTTP calls,
 * and resume and pause report to Umeng analytics.
 */
package com.caldalor.sales.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.caldalor.sales.R;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.base.ModelManager;
import com.caldalor.sales.model.base.ModelManager.ModelListener;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.user.UserInfo;

public abstract class BaseActivity extends com.caldalor.yyfqandroid.app.BaseActivity
		implements View.OnClickListener, ModelListener {

	/**
	 * Shared model taken from the application; it is assigned in onCreate, so it is null before
	 * then.
	 */
	public ModelManager modelManager;
	public MyApplication application;

	/**
	 * Static, so it can be called without a screen at hand: it clears the stored user data through
	 * clearKeepingAccount and opens the login screen with content passed as the "content" extra.
	 */
	public static boolean kickToLogin(String content) {
		UserInfo.getInstance().clearKeepingAccount();

		Context context = MyApplication.getInstance().getApplicationContext();
		Intent login = new Intent(context, ActivityLogin.class);
		// The application context is used, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
		// activity from a context that is not an activity.
		login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		login.putExtra("content", content);
		context.startActivity(login);

		// Always returns false; the login screen is started either way.
		return false;
	}

	/**
	 * Inflates view_no_data with no parent, so the root's own layout parameters are dropped and
	 * callers supply them; resourceId is the drawable to show and msgId the string resource.
	 */
	protected View createEmptyView(int resourceId, int msgId) {
		View view = LayoutInflater.from(this).inflate(R.layout.view_no_data,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_no_data);
		TextView tv = (TextView) view.findViewById(R.id.tv_no_data);
		iv.setImageResource(resourceId);
		tv.setText(msgId);
		return view;
	}

	/**
	 * lv must already sit in a ViewGroup parent. The empty view is added there as a sibling that
	 * fills the parent, using layout params of the parent's own type so the parent accepts them.
	 */
	protected View attachEmptyView(AbsListView lv, int resourceId, int msgId) {
		View emptyView;
		ViewGroup parent;

		emptyView = this.createEmptyView(resourceId, msgId);

		parent = (ViewGroup) lv.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(emptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (parent instanceof LinearLayout) {
			parent.addView(emptyView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (parent instanceof RelativeLayout) {
			parent.addView(emptyView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// Any other parent type gets its default layout params.
			parent.addView(emptyView);
		}

		// AbsListView then shows the empty view and hides the list while the adapter has no items,
		// and switches back once it has some.
		lv.setEmptyView(emptyView);
		return emptyView;
	}

	@Override
	protected void initViews() {
		// When the title is hidden, nothing in the title bar is changed here.
		if (isTitleVisible()) {
			// A null title keeps whatever text the title view already has.
			if (this.getTitleText() != null) {
				headTitle.setText(getTitleText());
			}
			headTitle.setTextColor(getResources().getColor(R.color.white_fffefe));
			headLayout.setBackgroundResource(R.color.color_2e8ce6);
			returnImage.setImageResource(R.drawable.icon_back);
			headBottomLine.setVisibility(View.GONE);
			contentFrame.setClickable(false);
		}
	}

	protected abstract int getLayoutId();

	protected abstract boolean isTitleVisible();

	protected abstract String getTitleText();

	/**
	 * Does nothing once the screen is finishing. An empty errorMsg is replaced: errorCode -2 picks
	 * the data-format message and any other code picks the poor-network message, so errorCode 500
	 * with null text shows the network message. With isLogin, the dialog's click listener finishes
	 * this activity.
	 */
	public void showError(int errorCode, String errorMsg, boolean isLogin) {
		String showMsg = errorMsg;
		if (!isFinishing()) {
			if (TextUtils.isEmpty(showMsg)) {
				if (errorCode == -2) {
					showMsg = this.getString(R.string.msg_err_datafmt);
				} else {
					showMsg = this.getString(R.string.msg_err_poor_network);
				}
			}

			if (isLogin) {
				MessageDialog.showMessage(this, showMsg,
						new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BaseActivity.this.finish();
							}
						});
			} else {
				MessageDialog.showMessage(this, showMsg);
			}

		}
	}

	/**
	 * Empty ModelListener callbacks, so subclasses override only the ones they need.
	 */
	@Override
	public void onModelInitStart() {
	}

	@Override
	public void onModelInitDone() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.headVisible = this.isTitleVisible();

		this.initContentView(this.getLayoutId());
		// The return icon routes to onClick, which finishes the screen only when the title is
		// visible.
		returnImage.setOnClickListener(this);

		// ButterKnife.bind looks views up in the content, so it must come after initContentView
		// has set that content.
		ButterKnife.bind(this);

	}

	/**
	 * Uses activity_horizontal_margin for the side padding and store_list_divider_height for the
	 * gap between rows.
	 */
	protected void setupListView(final PullToRefreshListView lv) {
		final int horizontalMargin = getResources().getDimensionPixelSize(
				R.dimen.activity_horizontal_margin);
		this.styleListView(lv, getResources().getDimensionPixelSize(
				R.dimen.store_list_divider_height), horizontalMargin);
	}

	/**
	 * dividerHeight and horizontalMargin are in pixels. The divider and selector are transparent
	 * drawables, so rows are separated by blank space of dividerHeight and pressed rows show no
	 * highlight.
	 */
	protected void styleListView(final PullToRefreshListView lv,
			final int dividerHeight, final int horizontalMargin) {
		ColorDrawable cd = new ColorDrawable(getResources().getColor(
				R.color.transparent));

		((ListView) lv.getRefreshableView()).setDivider(cd);
		((ListView) lv.getRefreshableView()).setCacheColorHint(getResources()
				.getColor(R.color.transparent));
		((ListView) lv.getRefreshableView()).setSelector(cd);
		((ListView) lv.getRefreshableView()).setDividerHeight(dividerHeight);
		((ListView) lv.getRefreshableView()).setFooterDividersEnabled(false);
		((ListView) lv.getRefreshableView()).setHeaderDividersEnabled(false);
		// The padding goes on the pull-to-refresh wrapper, which insets the whole list on the left
		// and right.
		lv.setPadding(horizontalMargin, 0, horizontalMargin, 0);

	}

	/**
	 * A view can be in only one parent, so a headView already placed elsewhere is removed first
	 * and given AbsListView layout params, the type ListView expects for its header children. A
	 * headView with no parent keeps its own params.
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
	 * Hides the soft keyboard only when some view has focus and is attached to a window; any
	 * exception is printed and ignored.
	 */
	protected void hideKeyboard() {
		try {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only while the title is visible, and only the return icon finishes
		// the screen.
		if (isTitleVisible())
			if (v.getId() == R.id.img_return) {
				finish();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// application and modelManager are set before super.onCreate, so they are ready for
		// anything it calls.
		application = (MyApplication) getApplicationContext();
		modelManager = application.getModel();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregisters this screen from the model and passes it to SalesHttpClient.cancelAll to
		// drop its requests.
		super.onDestroy();
		modelManager.removeListener(this);
		SalesHttpClient.cancelAll(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Umeng session tracking is paired: it ends here in onPause and starts again in onResume.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
