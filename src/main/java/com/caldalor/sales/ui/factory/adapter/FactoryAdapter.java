/*
 * Renders one merchant row per entry: name, a date line, address, a formatted merchant code and a
 * status icon. The three format strings are read from resources once in the constructor and reused
 * by every getView call. Both the date line and the icon set depend on whether the merchant has
 * passed review, through isStatePassed. Recycled rows reuse their child views through the view
 * holder stored in the tag.
 */
package com.caldalor.sales.ui.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.FactoryBean;

/**
 *
 * 功能说明:商家adapter
 *
 */
public class FactoryAdapter extends BaseListAdapter<FactoryBean.ListEntity> {

	private String factoryCodeFormat;
	private String passTimeFormat;
	private String submitTimeFormat;

	public FactoryAdapter(Context context) {
		super(context);
		factoryCodeFormat = context.getString(R.string.factory_code);
		passTimeFormat = context.getString(R.string.store_passtime);
		submitTimeFormat = context.getString(R.string.store_submittime);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FactoryViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_factorys, null);
			holder = new FactoryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.shopNumberView = (TextView) convertView
					.findViewById(R.id.tv_shopnumber);
			holder.stateView = (ImageView) convertView
					.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else {
			holder = (FactoryViewHolder) convertView.getTag();
		}
		FactoryBean.ListEntity item = getItem(position);
		if (item != null) {
			holder.nameView.setText(item.getFactoryName());
			// Passed merchants show their check date with the pass-time pattern; all others show
			// their apply date with the submit-time pattern.
			if(item.isStatePassed()){
				holder.timeView.setText(String.format(
						passTimeFormat, item.getfCheckDate()));
			}else{
				holder.timeView.setText(String.format(
						submitTimeFormat, item.getfApplyDate()));
			}
			holder.addressView.setText(item.getAddress());
			holder.shopNumberView.setText(String.format(factoryCodeFormat,
					item.getFactoryCode()));
			// 商家状态图标
			if (item.isStatePassed()) {
				// 审核通过后:冻结、终止或正常
				if (item.isStateFreeze()) {
					// Freeze is tested before terminated, so an entry flagged as both shows the
					// freeze icon; the OK icon is the fallback.
					holder.stateView
							.setImageResource(R.drawable.icon_factory_freeze);
				} else if (item.isStateTerminated()) {
					holder.stateView
							.setImageResource(R.drawable.icon_factory_terminate);
				} else {
					holder.stateView
							.setImageResource(R.drawable.icon_factory_ok);
				}
			} else {  
				// For entries not yet passed, the checks run in the order returned, pending,
				// refused, and anything else falls back to the verify-pending icon.
				if (item.isStateReturned()) {
					holder.stateView
							.setImageResource(R.drawable.store_state_sendback);
				} else if (item.isStatePending()) {
					holder.stateView
							.setImageResource(R.drawable.store_state_submit_pending);
				} else if (item.isStateRefused()) {
					holder.stateView
							.setImageResource(R.drawable.store_state_refuse);
				} else {
					holder.stateView
							.setImageResource(R.drawable.store_state_verify_pending);
				}
			}
		} else {
			// A null entry clears every field so a recycled row does not keep the previous
			// merchant's text, and setImageResource(0) drops the icon.
			holder.nameView.setText("");
			holder.timeView.setText("");
			holder.addressView.setText("");
			holder.shopNumberView.setText("");
			holder.stateView.setImageResource(0);
		}
		return convertView;
	}

	/**
	 * Holds the five child views found on first inflation, so recycled rows skip findViewById.
	 */
	static class FactoryViewHolder {
		public TextView nameView;
		public TextView timeView;
		public TextView addressView;
		public TextView shopNumberView;
		public ImageView stateView;

	}
}
