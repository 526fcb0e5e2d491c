/*
 * Lists the user's stores using the check-item layout shared with the merchant chooser, giving
 * some of its views other roles: the shop-number view shows the person in charge and the apply
 * view shows a date. setStores replaces the store list, addStores appends to it and clear empties
 * it, each notifying the list. getView picks a state icon from the store's flags and shows the
 * audit time for stores that passed, or the submit time for the rest.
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
import com.caldalor.sales.model.bean.MerchantStoreBean;

import java.util.ArrayList;

/**
 * 我的门店列表适配器
 * 
 */
public class StoreAdapter extends BaseAdapter {

	/**
	 * personText and dateText are bound to the layout's tv_shopnumber and tv_applay views.
	 */
	static class StoreHolder {
		public TextView nameText;
		public TextView addressText;
		public TextView chargeText;
		public TextView personText;
		public TextView dateText;
		public ImageView stateImage;
	}

	private Context con;
	private String chargeFormat;
	private String submitTimeFormat;
	private String auditTimeFormat;
	private String modifyShopFormat;
	private int greyColor;
	private int blueColor;

	private ArrayList<MerchantStoreBean.StoreEntity> stores;

	/**
	 * Reads strings and colors once, so binding a row needs no resource lookups; the context is
	 * kept to inflate rows later.
	 */
	public StoreAdapter(Context con) {
		this.con = con;
		this.chargeFormat = this.con.getString(R.string.store_charge);
		this.blueColor = this.con.getResources().getColor(R.color.color_2e8ce6);
		this.greyColor = this.con.getResources().getColor(R.color.text_b6b6b6);
		this.modifyShopFormat = this.con.getString(R.string.store_modify_shop);
		this.submitTimeFormat = this.con.getString(R.string.store_submittime);
		this.auditTimeFormat = this.con.getString(R.string.store_audittime);

		this.stores = new ArrayList<MerchantStoreBean.StoreEntity>();
	}

	/**
	 * No range check: a position outside the list throws IndexOutOfBoundsException.
	 */
	public MerchantStoreBean.StoreEntity getStore(int position) {
		return stores.get(position);
	}

	public void clear() {
		this.stores.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty list empties the adapter through clear rather than keeping the old stores.
	 */
	public void setStores(ArrayList<MerchantStoreBean.StoreEntity> stores) {
		if (null != stores && stores.size() > 0) {
			this.stores.clear();
			this.stores.addAll(stores);
			this.notifyDataSetChanged();
		}
		else {
			clear();
		}
	}

	/**
	 * Null or empty input changes nothing and sends no notification.
	 */
	public void addStores(ArrayList<MerchantStoreBean.StoreEntity> stores) {
		if (null != stores && stores.size() > 0) {
			this.stores.addAll(stores);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		StoreHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.view_store_check_item, null);
			holder = new StoreHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.chargeText = (TextView) convertView.findViewById(R.id.tv_charge);
			holder.personText = (TextView) convertView.findViewById(R.id.tv_shopnumber);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_applay);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_state);
			// The charge view is hidden once, when the row is inflated; no later code shows it, so
			// reused rows keep it hidden.
			holder.chargeText.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else {
			holder = (StoreHolder) convertView.getTag();
		}

		MerchantStoreBean.StoreEntity store = getStore(position);
		if (null != store) {
			holder.nameText.setText(store.getOutletName());
			holder.addressText.setText(store.getAddressDetail());
			
			// The first true flag wins. Passed stores show frozen, terminated or normal. For the
			// rest, refused is checked before returned, then pending submission and cancelled,
			// with awaiting acceptance as the fallback.
			if(store.isAuditSuccess()){
				//已审核通过
				if(store.isStateFreeze()){
					//冻结
					holder.stateImage.setImageResource(R.drawable.store_state_freeze);
				}else if(store.isStateTerminated()){
					//终止
					holder.stateImage.setImageResource(R.drawable.store_terminate);
				}else{
					//正常
					holder.stateImage.setImageResource(R.drawable.store_state_fine);
				}
				
				//显示审核时间
				holder.dateText.setText(String.format(auditTimeFormat, store.getOfirstCheckDate()));
				
			}else{
				//未审核通过
				
				if(store.isStateRefused()){
					//拒绝
					holder.stateImage.setImageResource(R.drawable.store_state_refuse);
				}else if(store.isStateReturned()){
					//退回
					holder.stateImage.setImageResource(R.drawable.store_state_sendback);
				}else if(store.isStatePending()){
					//待提交
					holder.stateImage.setImageResource(R.drawable.store_state_submit_pending);
				}else if(store.isStateCancel()){
					//已取消
					holder.stateImage.setImageResource(R.drawable.store_state_cancel);
				}else{
					//待验收
					holder.stateImage.setImageResource(R.drawable.store_state_verify_pending);
				}
				
				// A store that has not passed shows its apply date through the submit-time format
				// instead of an audit date.
				holder.dateText.setText(String.format(submitTimeFormat, store.getOapplyDate()));
			}
			
			// Set after both branches, so every non-null store shows its person, formatted through
			// the charge string.
			holder.personText.setText(String.format(chargeFormat, store.getPerson()));

		}
		else {
			// For a null store the texts are blanked and resource 0 removes the state icon.
			holder.nameText.setText("");
			holder.addressText.setText("");
			holder.dateText.setText("");
			holder.personText.setText("");
			holder.stateImage.setImageResource(0);
		}

		return convertView;
	}

}
