/*
 * Shows a report as a list of section headers (type 0) and value rows (type 1). getView picks the
 * header or value layout from each item's type. Only value rows are enabled, so headers cannot be
 * clicked or selected. TitleHolder and ItemHolder are package-visible so ReportTitleAdapter can
 * reuse them for its own layouts.
 */
package com.caldalor.sales.ui.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.base.ValueBean;

public class ReportAdapter extends BaseListAdapter<ValueBean> {

	public ReportAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only type-1 rows respond to clicks; header rows are disabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * The header layout is passed in as a parameter so buildTitleView can inflate a different
	 * header resource if needed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemViewType(position) == 0 ? buildTitleView(position,
				convertView, R.layout.item_reports_title) : buildItemView(
				position, convertView);
	}

	/**
	 * Binds value through value3 of the item into four title columns. On a new view it caches
	 * those lookups in a TitleHolder stored as the view's tag.
	 */
	private View buildTitleView(int position, View convertView, int layout) {
		TitleHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new TitleHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.title1Text = (TextView) convertView.findViewById(R.id.tv_title1);
			holder.title2Text = (TextView) convertView.findViewById(R.id.tv_title2);
			holder.title3Text = (TextView) convertView.findViewById(R.id.tv_title3);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.titleText.setText(item.getValue());
			holder.title1Text.setText(item.getValue1());
			holder.title2Text.setText(item.getValue2());
			holder.title3Text.setText(item.getValue3());
		} else {
			holder.titleText.setText("");
			holder.title1Text.setText("");
			holder.title2Text.setText("");
			holder.title3Text.setText("");
		}
		// The null check allows header layouts without a divider. The first row hides its divider
		// so nothing is drawn above the top header. For example, a header at position 0 gets GONE,
		// while a header at position 5 gets VISIBLE.
		if (holder.divider != null) {
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Value rows bind only value, value1 and value2 into three columns. value3Text stays unset in
	 * holders built here.
	 */
	private View buildItemView(int position, View convertView) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_reports, null);
			holder = new ItemHolder();
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder.value1Text = (TextView) convertView
					.findViewById(R.id.tv_value1);
			holder.value2Text = (TextView) convertView
					.findViewById(R.id.tv_value2);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.valueText.setText(item.getValue());
			holder.value1Text.setText(item.getValue1());
			holder.value2Text.setText(item.getValue2());
		} else {
			holder.valueText.setText("");
			holder.value1Text.setText("");
			holder.value2Text.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the header row's four title views plus an optional divider. Headers in both report
	 * adapters use it.
	 */
	static class TitleHolder {
		public TextView titleText;
		public TextView title1Text;
		public TextView title2Text;
		public TextView title3Text;
		public View divider;
	}

	/**
	 * value3Text is only filled by ReportTitleAdapter's four-column value rows.
	 */
	static class ItemHolder {
		public TextView valueText;
		public TextView value1Text;
		public TextView value2Text;
		public TextView value3Text;
		public View divider;
	}

}
