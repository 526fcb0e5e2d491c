/*
 * Shows a risk report mixing three row kinds chosen by item type: 0 is a two-column header, 1 is a
 * five-column value row, and 2 is the no-data placeholder. setList replaces the rows and notifies
 * the list. addItem and appendList only add rows, so the caller must call notifyDataSetChanged
 * before the list shows them. Only type-1 rows are enabled.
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
import com.caldalor.sales.model.bean.SimpleRiskValue;
import com.caldalor.sales.util.Validator;

import java.util.ArrayList;

public class RiskReportAdapter extends BaseListAdapter<ValueBean> {
	public RiskReportAdapter(Context context) {
		super(context);
	}

	/**
	 * getItemViewType must return 0, 1 or 2 to match this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Null is ignored. The list is not redrawn here, so several calls can be batched before one
	 * notifyDataSetChanged.
	 */
	public void addItem(ValueBean data) {
		if (data != null) {
			items.add(data);
		}
	}

	/**
	 * A null list leaves the current rows and display as they are. Otherwise the old rows are
	 * replaced and a redraw is requested.
	 */
	public <T extends ValueBean> void setList(ArrayList<T> data) {
		if (data != null) {
			items.clear();
			items.addAll(data);

			notifyDataSetChanged();
		}
	}

	/**
	 * Adds the given rows after the existing ones without notifying the list. A null list is
	 * skipped.
	 */
	public <T extends ValueBean> void appendList(ArrayList<T> data) {
		if (data != null) {
			items.addAll(data);
		}
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * Example: types [0, 1, 1, 2] produce a header, two value rows and a placeholder, in that
	 * order.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			return buildTitleRow(position, convertView);
		} else if (getItemViewType(position) == 2) {
			return buildEmptyView(position, convertView);
		} else {
			return buildItemView(position, convertView);
		}
	}

	private View buildEmptyView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_no_data, null);
		}
		return convertView;
	}

	/**
	 * Items of type 0 must be SimpleRiskValue instances, or the cast below fails. The header
	 * layout must also contain a divider view, because it is used here without a null check.
	 */
	private View buildTitleRow(int position, View convertView) {
		RiskTitleHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_risk_title1, null);
			holder = new RiskTitleHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.title1Text = (TextView) convertView
					.findViewById(R.id.tv_title1);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (RiskTitleHolder) convertView.getTag();
		}

		SimpleRiskValue item = (SimpleRiskValue) getItem(position);

		holder.titleText.setText(item.getValue());
		holder.title1Text.setText(item.getValue1());
		// Hides the divider on the very first row only. A header further down, for example at
		// position 4, keeps its divider visible to separate it from the rows above.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * The name is shown as stored, while the four value columns go through Validator.orDash. A
	 * missing item shows "--" in all five columns.
	 */
	private View buildItemView(int position, View convertView) {
		RiskItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_risk_reports1, null);
			holder = new RiskItemHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.value1Text = (TextView) convertView
					.findViewById(R.id.tv_value1);
			holder.value2Text = (TextView) convertView
					.findViewById(R.id.tv_value2);
			holder.value3Text = (TextView) convertView
					.findViewById(R.id.tv_value3);
			holder.value4Text = (TextView) convertView
					.findViewById(R.id.tv_value4);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (RiskItemHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.nameText.setText(item.getValue());
			holder.value1Text.setText(Validator.orDash(item.getValue1()));
			holder.value2Text.setText(Validator.orDash(item.getValue2()));
			holder.value3Text.setText(Validator.orDash(item.getValue3()));
			holder.value4Text.setText(Validator.orDash(item.getValue4()));
		} else {
			holder.nameText.setText("--");
			holder.value1Text.setText("--");
			holder.value2Text.setText("--");
			holder.value3Text.setText("--");
			holder.value4Text.setText("--");
		}

		return convertView;
	}

	/**
	 * Caches the two header text views and the divider for recycled header rows.
	 */
	static class RiskTitleHolder {
		public TextView titleText;
		public TextView title1Text;
		public View divider;
	}

	/**
	 * Caches the name, the four value views and the divider for recycled value rows.
	 */
	static class RiskItemHolder {
		public TextView nameText;
		public TextView value1Text;
		public TextView value2Text;
		public TextView value3Text;
		public TextView value4Text;
		public View divider;
	}
}
