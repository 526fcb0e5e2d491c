/*
 * Lists help entries by showing each entry's title in a single text view, taking entries from the
 * inherited dataList. Each call inflates a fresh row and builds a new holder for it.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.HelpDetailBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class HelpListAdapter extends CommonAdapter<HelpDetailBean.HelpInfoEntity> {
	public HelpListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新创建条目视图
		if(true){
			convertView = inflater.inflate(R.layout.item_helplist_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HelpDetailBean.HelpInfoEntity bean = dataList.get(position);
		holder.contentView.setText(bean.title);
		return convertView;
	}

	/**
	 * Holds the one text view of a row. A new holder is built for each inflated row and stored in
	 * its tag.
	 */
	class ViewHolder {
		TextView contentView;
		ViewHolder(View view) {
			contentView = (TextView) view.findViewById(R.id.tv_help_content);
		}
	}
}
