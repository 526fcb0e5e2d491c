/*
 * Lists risk contracts, or a no-data placeholder when an item has type 0. Type 1 rows show a name,
 * an amount and a day count from one ValueBean. The amount and days go through Validator.orDash,
 * while the name is shown as stored. setList replaces the data with overdue entities and triggers
 * a redraw.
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
import com.caldalor.sales.model.bean.RiskOverdueBean;
import com.caldalor.sales.util.Validator;

import java.util.ArrayList;

public class RiskContractAdapter extends BaseListAdapter<ValueBean> {

	public RiskContractAdapter(Context context) {
		super(context);
	}

	/**
	 * Item types must be 0 or 1 to stay within this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemViewType(position) == 0 ? buildEmptyView(position,
				convertView) : buildItemView(position, convertView);
	}

	/**
	 * Caches the three text views in an OverdueHolder tag on first inflation. Recycled type-1
	 * views reuse that holder.
	 */
	private View buildItemView(int position, View convertView) {
		OverdueHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_risk_conract, null);
			holder = new OverdueHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.daysText = (TextView) convertView.findViewById(R.id.tv_days);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (OverdueHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.nameText.setText(item.getValue());
			holder.amountText.setText(Validator.orDash(item.getValue1()));
			holder.daysText.setText(Validator.orDash(item.getValue2()));
		} else {
			holder.nameText.setText("--");
			holder.amountText.setText("--");
			holder.daysText.setText("--");
		}

		return convertView;
	}

	/**
	 * Returns any recycled placeholder unchanged, since it shows fixed content.
	 */
	private View buildEmptyView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_no_data, null);
		}
		return convertView;
	}

	/**
	 * Clears the current rows, adds the overdue entities in their given order, and then notifies
	 * the list so it redraws.
	 */
	public void setList(ArrayList<RiskOverdueBean.OverduEntity> data) {
		items.clear();
		items.addAll(data);

		notifyDataSetChanged();
	}

	static class OverdueHolder {
		public TextView nameText;
		public TextView amountText;
		public TextView daysText;
		public View divider;
	}
}
