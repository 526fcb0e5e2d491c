/*
 * Renders a store's audit events as one vertical timeline, one event per row, with the event name,
 * date and content as the row's texts. Rows are reused through a holder kept in the view tag. The
 * connector images above and below the state icon are shown or hidden by the row's position, so
 * the chain has no line before the first row or after the last.
 */
package com.caldalor.sales.ui.store.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.AuditEventBean;

/**
 * 门店详情：审核过程
 * 
 */
public class AuditInfoAdapter extends BaseListAdapter<AuditEventBean.EventEntity> {

	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups; it is stored as
	 * the view's tag when the row is inflated.
	 */
	static class AuditInfoHolder {
		public ImageView topImage;
		public ImageView stateImage;
		public ImageView bottomImage;
		public TextView stateText;
		public TextView timeText;
		public TextView infoText;
	}

	public AuditInfoAdapter(Context con) {
		super(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		AuditInfoHolder holder = null;
		if (null == convertView) {
			holder = new AuditInfoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_auditinfo, null);
			holder.topImage = (ImageView) convertView.findViewById(R.id.iv_top);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.bottomImage = (ImageView) convertView.findViewById(R.id.iv_bottom);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);
		}
		else {
			holder = (AuditInfoHolder) convertView.getTag();
		}

		// A null item still blanks all three texts, so a reused row never keeps the previous
		// event's text.
		AuditEventBean.EventEntity item = getItem(position);
		if (null != item) {
			holder.stateText.setText(item.getEventName());
			holder.timeText.setText(item.getEventDate());
			holder.infoText.setText(item.getEventContent());
		}
		else {
			holder.stateText.setText("");
			holder.timeText.setText("");
			holder.infoText.setText("");
		}

		// The last row gets the in-progress icon and every earlier row the done icon. With three
		// rows, row 0 shows only its bottom line, row 1 both lines and row 2 only its top line.
		// With a single row, that row is both first and last, so both lines are hidden.
		if (position == 0) {
			// 第一个
			if (position == getCount() - 1) {
				// 同时也是最后一个，只有一个节点
				holder.bottomImage.setVisibility(View.INVISIBLE);
				holder.topImage.setVisibility(View.INVISIBLE);
				holder.stateImage.setImageResource(R.drawable.store_verifying);
			}
			else {
				holder.topImage.setVisibility(View.INVISIBLE);
				holder.bottomImage.setVisibility(View.VISIBLE);
				holder.stateImage.setImageResource(R.drawable.store_verify_done);
			}
		}
		else {
			// 顶部已经通过
			if (position == getCount() - 1) {
				// 最后一个
				holder.bottomImage.setVisibility(View.INVISIBLE);
				holder.topImage.setVisibility(View.VISIBLE);
				holder.stateImage.setImageResource(R.drawable.store_verifying);
			}
			else {
				holder.stateImage.setImageResource(R.drawable.store_verify_done);
				holder.topImage.setVisibility(View.VISIBLE);
				holder.bottomImage.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
}
