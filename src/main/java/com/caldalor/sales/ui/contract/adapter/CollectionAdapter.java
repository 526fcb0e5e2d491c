/*
 * Binds collection records to list rows, showing each customer's name and phone plus the loan
 * amount and contract id, the last two passed through format strings read from resources. getView
 * reuses a recycled row when it gets one. It then reads the row's text views back from the
 * ViewHolder stored as its tag instead of searching the layout again.
 */
package com.caldalor.sales.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.CollectionBean.CollectionsEntity;

public class CollectionAdapter extends BaseListAdapter<CollectionsEntity> {

	private String contractIdFormat;
	private String amountFormat;

	public CollectionAdapter(Context context) {
		super(context);
		// Both format strings are fetched once here, so each bind formats its values without
		// another resource lookup.
		contractIdFormat = context.getString(R.string.contract_id);
		amountFormat = context.getString(R.string.collections_amount);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle; the holder set as the tag below is
		// what the else branch reads back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_contract, null);
			holder = new ViewHolder();
			holder.contractIdView = (TextView) convertView.findViewById(R.id.tv_contractId);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectionsEntity entity = getItem(position);
		if (entity != null) {
			holder.nameView.setText(entity.getCustomerName());
			holder.phoneView.setText(entity.getCustomerMobole());
			holder.amountView.setText(String.format(amountFormat, entity.getLoanAmount()));
			holder.contractIdView.setText(String.format(contractIdFormat, entity.getContractId()));
		} else {
			holder.nameView.setText("");
			holder.phoneView.setText("");
			holder.amountView.setText("");
			holder.contractIdView.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView amountView;
		public TextView phoneView;
		public TextView contractIdView;
	}

}
