/*
 * Builds the rows of a report list, where each ValueBean's type picks the row. Type 0 shows a
 * shared no-data placeholder. Any other type shows an index row whose layout is fixed at
 * construction by useAltLayout. setList swaps in a new data set and triggers a redraw. Each
 * inflated row keeps an IndexHolder in its tag, so recycled rows skip the findViewById lookups.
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
import com.caldalor.sales.model.bean.ReportValue;

import java.util.ArrayList;

public class IndexReportAdapter extends BaseListAdapter<ValueBean> {
	/**
	 * Only the constructor sets this flag, so every non-placeholder row in one adapter uses the
	 * same layout. That keeps a recycled view's layout and holder matching whichever build method
	 * reuses it.
	 */
	private boolean useAltLayout = false;

	public IndexReportAdapter(Context context, boolean useAltLayout) {
		super(context);
		this.useAltLayout = useAltLayout;
	}

	/**
	 * ListView needs every getItemViewType result to fall in 0..1. Item types other than 0 and 1
	 * are therefore not allowed here.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * Example: a type-1 item with useAltLayout true goes to buildAltIndexView and shows three
	 * values. With the flag false, it shows four.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemViewType(position) == 0 ? buildEmptyView(position,
				convertView)
				: useAltLayout ? buildAltIndexView(position, convertView)
						: buildIndexView(position, convertView);
	}

	private View buildIndexView(int position, View convertView) {
		IndexHolder holder = null;
		// ListView only passes back a convertView of the same view type, so the tag cast in the
		// else branch finds an IndexHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_report_indexs, null);
			holder = new IndexHolder();
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder.value1Text = (TextView) convertView
					.findViewById(R.id.tv_value1);
			holder.value2Text = (TextView) convertView
					.findViewById(R.id.tv_value2);
			holder.value3Text = (TextView) convertView
					.findViewById(R.id.tv_value3);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (IndexHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.valueText.setText(item.getValue());
			holder.value1Text.setText(item.getValue1());
			holder.value2Text.setText(item.getValue2());
			holder.value3Text.setText(item.getValue3());
		} else {
			holder.valueText.setText("--");
			holder.value1Text.setText("--");
			holder.value2Text.setText("--");
			holder.value3Text.setText("--");
		}

		return convertView;
	}

	/**
	 * Same flow as buildIndexView, but with the alternate layout. Only three text fields are
	 * bound, so value3Text stays null in holders created here.
	 */
	private View buildAltIndexView(int position, View convertView) {
		IndexHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_report_indexs1, null);
			holder = new IndexHolder();
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder.value1Text = (TextView) convertView
					.findViewById(R.id.tv_value1);
			holder.value2Text = (TextView) convertView
					.findViewById(R.id.tv_value2);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (IndexHolder) convertView.getTag();
		}

		ValueBean item = getItem(position);
		if (item != null) {
			holder.valueText.setText(item.getValue());
			holder.value1Text.setText(item.getValue1());
			holder.value2Text.setText(item.getValue2());
		} else {
			holder.valueText.setText("--");
			holder.value1Text.setText("--");
			holder.value2Text.setText("--");
		}

		return convertView;
	}

	/**
	 * The placeholder has no dynamic content, so a recycled view is returned untouched.
	 */
	private View buildEmptyView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_no_data, null);
		}
		return convertView;
	}

	/**
	 * Drops all current rows before adding the new ones. notifyDataSetChanged then makes the list
	 * rebuild its visible rows from the new contents.
	 */
	public void setList(ArrayList<ReportValue> data) {
		items.clear();
		items.addAll(data);

		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row only sets text.
	 */
	static class IndexHolder {
		public TextView valueText;
		public TextView value1Text;
		public TextView value2Text;
		public TextView value3Text;
		public View divider;
	}

}
