/*
 * Backs a merchant selection list that keeps its own list of entities. setMerchants replaces that
 * list, addMerchants appends to it and clear empties it, each notifying the list so it redraws.
 * getView fills a reused row with the merchant's name, address, manager and store count, picks a
 * state icon from the entity's flags, and uses bindApplyButton to label the apply text. isEnabled
 * makes merchants already applied for unclickable, so the applied label shown in grey matches a
 * row that ignores taps.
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

/**
 * 选择商户中的商户列表适配器
 * 
 */
public class CheckMerchantAdapter extends BaseAdapter {

	/**
	 * Child views of one row, stored as the row's tag so reuse skips the view lookups.
	 */
	static class CheckMerchantHolder {
		public TextView nameText;
		public TextView addressText;
		public TextView chargeText;
		public TextView shopNumberText;
		public TextView applyText;
		public ImageView stateImage;
	}

	private Context con;
	private String chargeFormat;
	private String shopNumberFormat;
	private String appliedLabel;
	private String applyLabel;
	private int greyColor;
	private int blueColor;

	private ArrayList<MerchantBean.MerchantEntity> merchants;

	/**
	 * Format strings and colors are read once here, so getView does no resource lookups per row;
	 * the same context is kept and used later to inflate rows.
	 */
	public CheckMerchantAdapter(Context con) {
		this.con = con;
		this.chargeFormat = this.con.getString(R.string.store_charge);
		this.shopNumberFormat = this.con.getString(R.string.store_shopnumber);
		this.appliedLabel = this.con.getString(R.string.store_apply_done);
		this.applyLabel = this.con.getString(R.string.store_apply);
		this.greyColor = this.con.getResources().getColor(R.color.text_b6b6b6);
		this.blueColor = this.con.getResources().getColor(R.color.color_2e8ce6);

		this.merchants = new ArrayList<MerchantBean.MerchantEntity>();
	}

	/**
	 * No range check: a position outside 0..getCount()-1 throws IndexOutOfBoundsException from the
	 * list.
	 */
	public MerchantBean.MerchantEntity getMerchant(int position) {
		return merchants.get(position);
	}

	public void clear() {
		this.merchants.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty argument falls back to clear, so old rows never stay on screen after an
	 * empty result.
	 */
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
	 * Null or empty input is ignored, with no change notification.
	 */
	public void addMerchants(ArrayList<MerchantBean.MerchantEntity> merchants) {
		if (null != merchants && merchants.size() > 0) {
			this.merchants.addAll(merchants);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return merchants.size();
	}

	@Override
	public Object getItem(int position) {
		return getMerchant(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list is replaced or items are added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CheckMerchantHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.view_store_check_item, null);
			holder = new CheckMerchantHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.chargeText = (TextView) convertView.findViewById(R.id.tv_charge);
			holder.shopNumberText = (TextView) convertView.findViewById(R.id.tv_shopnumber);
			holder.applyText = (TextView) convertView.findViewById(R.id.tv_applay);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		}
		else {
			holder = (CheckMerchantHolder) convertView.getTag();
		}

		MerchantBean.MerchantEntity merchant = getMerchant(position);
		if (null != merchant) {
			holder.nameText.setText(merchant.getMerchantName());
			holder.addressText.setText(merchant.getAddressDetail());
			// Each format string from resources is filled with a single value: the manager's name
			// here, and the store number below.
			holder.chargeText.setText(String.format(chargeFormat, merchant.getClientManagerName()));
			holder.shopNumberText.setText(String.format(shopNumberFormat, merchant.getStoreNumber()));
			
			// The first true flag decides the icon. Merchants that passed audit are checked for
			// frozen, then terminated, else normal. Others are checked for returned, pending
			// submission and refused, with awaiting acceptance as the fallback. Terminated and
			// refused merchants hide the apply label; every other state shows it.
			if(merchant.isAuditSuccess()){
				//如果审核通过
				if(merchant.isStateFreeze()){
					//冻结
					holder.stateImage.setImageResource(R.drawable.store_state_freeze);
					bindApplyButton(merchant.isHasApplied(), holder.applyText);
				}else if(merchant.isStateTerminated()){
					//终止
					holder.stateImage.setImageResource(R.drawable.store_terminate);
					holder.applyText.setVisibility(View.GONE);
				}else{
					//正常
					holder.stateImage.setImageResource(R.drawable.store_state_fine);
					bindApplyButton(merchant.isHasApplied(), holder.applyText);
				}
			}else{
				//未审核通过
				if(merchant.isStateReturned()){
					//退回
					holder.stateImage.setImageResource(R.drawable.store_state_sendback);
					bindApplyButton(merchant.isHasApplied(), holder.applyText);
				}else if(merchant.isStatePending()){
					//待提交
					holder.stateImage.setImageResource(R.drawable.store_state_submit_pending);
					bindApplyButton(merchant.isHasApplied(), holder.applyText);
				}else if(merchant.isStateRefused()){
					//拒绝
					holder.stateImage.setImageResource(R.drawable.store_state_refuse);
					holder.applyText.setVisibility(View.GONE);
				}else{
					//待验收
					holder.stateImage.setImageResource(R.drawable.store_state_verify_pending);
					bindApplyButton(merchant.isHasApplied(), holder.applyText);
				}
			}

		}
		else {
			// Blanks a null entity's row so a reused view keeps no old data; the store count is
			// still formatted, with 0.
			holder.nameText.setText("");
			holder.chargeText.setText("");
			holder.addressText.setText("");
			holder.applyText.setText("");
			holder.shopNumberText.setText(String.format(shopNumberFormat, 0));
			holder.stateImage.setImageResource(R.drawable.store_state_fine);
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns false for a null entity or one already applied for, so the list ignores taps on
		// those rows.
		MerchantBean.MerchantEntity entity = getMerchant(position);
		if (null != entity) {
			return !entity.isHasApplied();
		}
		return false;
	}

	/**
	 * Visibility is always set back to VISIBLE, because a reused row may have had the label hidden
	 * for a terminated or refused merchant.
	 */
	private void bindApplyButton(boolean applied, TextView button) {
		if (applied) {
			button.setText(appliedLabel);
			button.setTextColor(greyColor);
		}
		else {
			button.setTextColor(blueColor);
			button.setText(applyLabel);
		}
		button.setVisibility(View.VISIBLE);
	}

}
