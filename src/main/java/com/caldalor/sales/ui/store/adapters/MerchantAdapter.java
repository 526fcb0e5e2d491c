/*
 * Lists merchants from its own entity list. setMerchants replaces the list, addMerchants appends
 * to it, replaceMerchant swaps one entry and clear empties it; each of these announces the change.
 * The applyMode flag decides whether a row's time line shows the apply date or the first check
 * date. getView reads the flag while binding and picks a state icon from the entity's audit and
 * state flags.
 */
package com.caldalor.sales.ui.store.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.MerchantBean;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {

	/**
	 * Child views of one row, kept as the view's tag for reuse.
	 */
	static class MerchantHolder {
		public TextView nameText;
		public TextView addressText;
		public TextView shopNumberText;
		public TextView timeText;
		public ImageView stateImage;
	}

	private Context context;
	private ArrayList<MerchantBean.MerchantEntity> merchants;
	private String shopNumberFormat;
	private String createTimeFormat;
	private String submitTimeFormat;
	private int greyColor;
	private int blueColor;
	/**
	 * False by default, so rows use the creation-time format until setApplyMode(true) is called.
	 */
	private boolean applyMode = false;

	public MerchantAdapter(Context con) {
		this.context = con;
		this.merchants = new ArrayList<MerchantBean.MerchantEntity>();
		this.shopNumberFormat = con.getString(R.string.store_shopnumber);
		this.createTimeFormat = con.getString(R.string.store_createtime);
		this.submitTimeFormat = con.getString(R.string.store_submittime);
		greyColor = con.getResources().getColor(R.color.text_666666);
		blueColor = con.getResources().getColor(R.color.color_2e8ce6);
	}

	public MerchantBean.MerchantEntity getMerchant(int position) {
		return this.merchants.get(position);
	}

	public void clear() {
		this.merchants.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Out-of-range indexes and a null merchant are ignored silently; with 3 items, index 3 does
	 * nothing. Removing and then adding at the same index keeps every other row in place.
	 */
	public void replaceMerchant(int index,MerchantBean.MerchantEntity merchant){
		if(index>=0&&index<getCount()&&null!=merchant){
			this.merchants.remove(index);
			this.merchants.add(index, merchant);
			this.notifyDataSetChanged();
		}
	}

	public void setMerchants(ArrayList<MerchantBean.MerchantEntity> merchants) {
		if (null != merchants && merchants.size() > 0) {
			this.merchants.clear();
			this.merchants.addAll(merchants);
			this.notifyDataSetChanged();
		}
		else {
			clear();
		}
	}
	
	/**
	 * Sends no change notification, so rows already drawn keep their old time text until the list
	 * next redraws.
	 */
	public void setApplyMode(boolean isApplyMode){
		this.applyMode = isApplyMode;
	}

	public void addMerchants(ArrayList<MerchantBean.MerchantEntity> merchants) {
		if (null != merchants && merchants.size() > 0) {
			this.merchants.addAll(merchants);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.merchants.size();
	}

	@Override
	public Object getItem(int position) {
		return getMerchant(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_store_item, null);
			holder = new MerchantHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.shopNumberText = (TextView) convertView.findViewById(R.id.tv_shopnumber);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		}
		else {
			holder = (com.caldalor.sales.ui.store.adapters.MerchantAdapter.MerchantHolder) convertView.getTag();
		}

		MerchantBean.MerchantEntity merchant = getMerchant(position);
		if (null != merchant) {
			holder.nameText.setText(merchant.getMerchantName());
			if (applyMode) {
				// Each time format takes one value: the apply date in apply mode, otherwise the
				// first check date.
				holder.timeText.setText(String.format(submitTimeFormat, merchant.getMmApplyDate()));
			}
			else {
				holder.timeText.setText(String.format(createTimeFormat, merchant.getMmFirstCheckDate()));
			}
			holder.timeText.setTextColor(greyColor);
			holder.addressText.setText(merchant.getAddressDetail());
			holder.shopNumberText.setText(String.format(shopNumberFormat, merchant.getStoreNumber()));
			
			// The first true flag decides the icon. Passed merchants show frozen, terminated or
			// normal. The rest show returned, pending submission, refused, cancelled, or awaiting
			// acceptance as the fallback.
			if(merchant.isAuditSuccess()){
				//已审核通过
				if(merchant.isStateFreeze()){
					//冻结
					holder.stateImage.setImageResource(R.drawable.store_state_freeze);
				}else if(merchant.isStateTerminated()){
					//终止
					holder.stateImage.setImageResource(R.drawable.store_terminate);
				}else{
					//正常
					holder.stateImage.setImageResource(R.drawable.store_state_fine);
				}
				// Every branch clears the time text's click listener except returned and pending
				// submission, which leave it as the reused view had it.
				holder.timeText.setOnClickListener(null);
				
			}else{
				//未审核通过
				
				if(merchant.isStateReturned()){
					//退回
					holder.stateImage.setImageResource(R.drawable.store_state_sendback);
				
				}else if(merchant.isStatePending()){
					//待提交
					holder.stateImage.setImageResource(R.drawable.store_state_submit_pending);
				}else if(merchant.isStateRefused()){
					//拒绝
					holder.stateImage.setImageResource(R.drawable.store_state_refuse);
					holder.timeText.setOnClickListener(null);
				}else if(merchant.isStateCancel()){
					holder.stateImage.setImageResource(R.drawable.store_state_cancel);
					holder.timeText.setOnClickListener(null);
				}else{
					//待验收
					holder.stateImage.setImageResource(R.drawable.store_state_verify_pending);
					holder.timeText.setOnClickListener(null);
				}
			}
			
		}
		else {
			// For a null entity every text is blanked and setImageResource(0) removes the state
			// icon.
			holder.nameText.setText("");
			holder.timeText.setText("");
			holder.addressText.setText("");
			holder.shopNumberText.setText("");
			holder.stateImage.setImageResource(0);
		}

		return convertView;
	}

}
