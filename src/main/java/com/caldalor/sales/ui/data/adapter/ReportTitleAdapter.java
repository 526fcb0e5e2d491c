/*
 * Shows a report as headers (type 0) and value rows (type 1), using the four-column header and
 * value layouts. It reuses ReportAdapter's holder classes rather than defining its own. Header
 * rows read value1 through value4, while value rows read value through value3. Only value rows are
 * enabled.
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

public class ReportTitleAdapter extends BaseListAdapter<ValueBean> {
	public ReportTitleAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Header rows are disabled, so only type-1 rows can be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemViewType(position) == 0 ? buildTitleView(position,
				convertView, R.layout.item_reports_title1) : buildItemView(
				position, convertView);
	}

	/**
	 * The header's columns are shifted compared with ReportAdapter: titleText shows value1 and
	 * title3Text shows value4. An item's value field therefore never appears in a header here.
	 */
	private View buildTitleView(int position, View convertView, int layout) {
		ReportAdapter.TitleHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new ReportAdapter.TitleHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.title1Text = (TextView) convertView
					.findViewById(R.id.tv_title1);
			holder.title2Text = (TextView) convertView
					.findViewById(R.id.tv_title2);
			holder.title3Text = (TextView) convertView
					.findViewById(R.id.tv_title3);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (ReportAdapter.TitleHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.titleText.setText(item.getValue1());
			holder.title1Text.setText(item.getValue2());
			holder.title2Text.setText(item.getValue3());
			holder.title3Text.setText(item.getValue4());
		} else {
			holder.titleText.setText("");
			holder.title1Text.setText("");
			holder.title2Text.setText("");
			holder.title3Text.setText("");
		}
		// Skipped when the header layout has no divider. Otherwise the divider is hidden only for
		// the header at position 0.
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
	 * Binds four columns, value through value3. No divider is looked up, so holder.divider stays
	 * null for these rows.
	 */
	private View buildItemView(int position, View convertView) {
		ReportAdapter.ItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_reports1, null);
			holder = new ReportAdapter.ItemHolder();
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder.value1Text = (TextView) convertView
					.findViewById(R.id.tv_value1);
			holder.value2Text = (TextView) convertView
					.findViewById(R.id.tv_value2);
			holder.value3Text = (TextView) convertView
					.findViewById(R.id.tv_value3);

			convertView.setTag(holder);
		} else {
			holder = (ReportAdapter.ItemHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.valueText.setText(item.getValue());
			holder.value1Text.setText(item.getValue1());
			holder.value2Text.setText(item.getValue2());
			holder.value3Text.setText(item.getValue3());
		} else {
			holder.valueText.setText("");
			holder.value1Text.setText("");
			holder.value2Text.setText("");
			holder.value3Text.setText("");
		}

		return convertView;
	}

}
