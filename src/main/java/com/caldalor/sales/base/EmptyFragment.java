/*
 * Shows a no-data placeholder, with an optional icon and a message, on a white view_no_data
 * layout. newInstance stores both values in the arguments, onCreate reads them into fields, and
 * initView, which runs later from onCreateView, applies them.
 */
package com.caldalor.sales.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;

public class EmptyFragment extends BaseFragment {

	private int iconRes;
	private String message;

	@BindView(R.id.iv_no_data)
	ImageView iv_noData;
	@BindView(R.id.tv_no_data)
	TextView tv_noData;

	/**
	 * thumb is a drawable id stored under "id", and name is the message stored under "object".
	 */
	public static EmptyFragment newInstance(int thumb, String name) {
		EmptyFragment f = new EmptyFragment();
		Bundle args = new Bundle();
		args.putInt("id", thumb);
		args.putString("object", name);
		f.setArguments(args);
		return f;
	}

	@Override
	protected void initView(final View view) {
		// Zero, which is also what a missing "id" argument yields, hides the icon.
		if (this.iconRes == 0) {
			this.iv_noData.setVisibility(View.GONE);
		} else {
			this.iv_noData.setImageResource(this.iconRes);
		}

		// An empty or missing message falls back to empty_commons.
		if (TextUtils.isEmpty(message))
			message = getString(R.string.empty_commons);

		view.setBackgroundColor(activity.getResources().getColor(R.color.white));

		this.tv_noData.setText(this.message);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_no_data;
	}

	@Override
	protected void afterViewCreated() {

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getArguments() != null) {
			this.iconRes = this.getArguments().getInt("id");
			this.message = this.getArguments().getString("object");
		}
	}

}
