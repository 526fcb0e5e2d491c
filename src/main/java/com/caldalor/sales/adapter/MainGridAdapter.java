/*
 * Shows icon-and-label cells in a four-column grid, padding the count with blank cells so the last
 * row is full.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.MainBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class MainGridAdapter extends CommonAdapter<MainBean> {

	public MainGridAdapter(Activity context) {
		super(context);
	}

	/**
	 * Returns an empty string for padding cells beyond the data.
	 */
	public String getContent(int position) {
		return position < dataList.size() ? dataList.get(position).strContent : "";
	}

	@Override
	public int getCount() {
		//按4列补齐个数
		int size = dataList.size();
		// For example, 6 items give 6 % 4 = 2, so 2 blanks are added and 8 is returned; 8 items
		// stay 8.
		int others = size % 4;
		if(others > 0) {
			size = size + (4-others);
		}
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_main_item_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_icon_item);
		TextView contentView = (TextView) view.findViewById(R.id.tv_item);
		// Padding positions keep the freshly inflated layout with no icon or text set.
		if(position < dataList.size()) {
			MainBean bean = dataList.get(position);
			imageView.setImageResource(bean.drawableRes);
			contentView.setText(bean.strContent);
		}
		return view;
	}

}
