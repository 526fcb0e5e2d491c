/*
 * Binds contract summaries to list rows: customer name, amount, optional credit, tip, order and
 * contract blocks, VIP and insurance flags and a state badge. setProductType must be called before
 * any row is bound, because both getView and bindStateIcon call productType.equals and the field
 * starts null. The product type decides whether credit is shown and which table of state codes
 * picks the badge. getView fills the texts and visibilities and then hands the badge to
 * bindStateIcon.
 */
package com.caldalor.sales.ui.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.ContractsBean.ContractsEntity;

public class ContractsAdapter extends BaseListAdapter<ContractsEntity> {
	
	/**
	 * Set only through setProductType; "3C" and "902" get their own handling, and any other value
	 * uses the default state table.
	 */
	private String productType;

	public ContractsAdapter(Context context) {
		super(context);
	}
	
	// Picks the state badge; the state codes differ per product type
	protected void bindStateIcon(ContractHolder holder, ContractsEntity entity) {
		// Each chain is checked top to bottom, and the first isState call that returns true picks
		// the badge. Under "3C" an unmatched state gets the pending badge, while the other two
		// tables clear the icon with resource 0 and show no badge.
		if (productType.equals("3C")) {
			if (entity.isState(3020)) {
				holder.stateIcon.setImageResource(R.drawable.contract_active);
			} else if (entity.isState(3031)) {
				holder.stateIcon.setImageResource(R.drawable.contract_settlement);
			} else if (entity.isState(3000)) {
				holder.stateIcon.setImageResource(R.drawable.contract_approved);
			} else if (entity.isState(2020)) {
				holder.stateIcon.setImageResource(R.drawable.contract_auditing);
			} else if (entity.isState(3002)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cancel);
			} else if (entity.isState(4040)) {
				holder.stateIcon.setImageResource(R.drawable.contract_locked);
			} else if (entity.isState(3031)) {
				holder.stateIcon.setImageResource(R.drawable.contract_advance);
			} else if (entity.isState(3032)) {
				holder.stateIcon.setImageResource(R.drawable.contract_overdue_done);
			} else if (entity.isState(3001)) {
				holder.stateIcon.setImageResource(R.drawable.contract_refused);
			} else if (entity.isState(3033)) {
				holder.stateIcon.setImageResource(R.drawable.contract_returned);
			} else if (entity.isState(3010)) {
				holder.stateIcon.setImageResource(R.drawable.contract_signed);
			} else {
				holder.stateIcon.setImageResource(R.drawable.contract_pending);
			}
		} else if (productType.equals("902")) {
			// The 902 and default tables share small codes but map them differently: isState(6)
			// gives the change badge here and the passed badge in the default table. Only the
			// default table checks state 1.
			if (entity.isState(2)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_processing);
			} else if (entity.isState(3)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_cancel);
			} else if (entity.isState(4)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_facetrial_refused);
			} else if (entity.isState(5)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_refused);
			} else if (entity.isState(6)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_change);
			} else if (entity.isState(7)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_passed);
			} else if (entity.isState(8)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_success);
			}  else if (entity.isState(9)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_deadline);
			}  else if (entity.isState(10)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_failed);
			}  else if (entity.isState(12)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_settled);
			}  else if (entity.isState(13)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_early_settled);
			}  else if (entity.isState(11)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_activation);
			} else {
				holder.stateIcon.setImageResource(0);
			}
		} else {
			// Used for every product type other than "3C" and "902", including an unrecognized
			// one. Higher codes shift against the 902 table; for example, isState(10) selects
			// activation here but failed there.
			if (entity.isState(2)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_verification);
			} else if (entity.isState(3)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_cancel);
			} else if (entity.isState(4)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_facetrial_refused);
			} else if (entity.isState(5)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_refused);
			} else if (entity.isState(6)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_passed);
			} else if (entity.isState(7)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_success);
			}  else if (entity.isState(8)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_deadline);
			}  else if (entity.isState(9)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_failed);
			}  else if (entity.isState(11)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_settled);
			}  else if (entity.isState(12)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_early_settled);
			}  else if (entity.isState(10)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_activation);
			}  else if (entity.isState(1)) {
				holder.stateIcon.setImageResource(R.drawable.contract_cash_facetrial);
			} else {
				holder.stateIcon.setImageResource(0);
			}
		}
	}

	/**
	 * Rows already on screen keep the badge and credit visibility of the type they were bound with
	 * until they are bound again.
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContractHolder holder;
		// Inflation and the thirteen findViewById lookups happen only for new rows; recycled rows
		// get the views from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contracts, null);
			holder = new ContractHolder();
			holder.contractIdView = (TextView) convertView.findViewById(R.id.tv_contractId);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_createTime);
			holder.tipView = (TextView) convertView.findViewById(R.id.tv_deadline);
			holder.orderInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rlt_orderInfos);
			holder.contractLayout = (RelativeLayout) convertView.findViewById(R.id.rlt_contracts);
			holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_orderId);
			holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_orderTime);
			holder.creditView = (TextView) convertView.findViewById(R.id.tv_credit);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.insuranceIcon = (ImageView) convertView.findViewById(R.id.iv_insurence);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
			convertView.setTag(holder);
		} else {
			holder = (ContractHolder) convertView.getTag();
		}
		ContractsEntity entity = getItem(position);
		if (entity != null) {
			holder.nameView.setText(entity.getCustomerName());
			holder.amountView.setText(entity.getBusinessSumStr());
			// GONE takes the flag icons out of the layout, so a row without either flag reserves
			// no space for them.
			holder.vipIcon.setVisibility(entity.isVIP() ? View.VISIBLE : View.GONE);
			holder.insuranceIcon.setVisibility(entity.isIns() ? View.VISIBLE : View.GONE);
			// For "3C" the credit view is hidden but keeps its space, and its text is not updated.
			if (productType.equals("3C")) {
				holder.creditView.setVisibility(View.INVISIBLE);
			} else {
				holder.creditView.setVisibility(View.VISIBLE);
				holder.creditView.setText(entity.getCreditAmountStr());
			}

			// TextUtils.isEmpty treats null and "" alike; either one hides the tip with INVISIBLE,
			// so the row keeps the same shape with or without a tip.
			if (TextUtils.isEmpty(entity.getTipMsg())) {
				holder.tipView.setVisibility(View.INVISIBLE);
			} else {
				holder.tipView.setVisibility(View.VISIBLE);
				holder.tipView.setText(entity.getTipMsg());
			}

			if (TextUtils.isEmpty(entity.getOrderId())) {
				holder.orderInfoLayout.setVisibility(View.GONE);
			} else {
				holder.orderInfoLayout.setVisibility(View.VISIBLE);
				holder.orderIdView.setText(entity.getOrderIdFmt());
				holder.orderTimeView.setText(entity.getOrderTime());
			}

			// Visibility depends on both ids. With no contract number and no order id the block is
			// INVISIBLE and keeps its space. With no contract number but an order id it is GONE,
			// so only the order block shows. With a contract number it shows the formatted number
			// and time.
			if (TextUtils.isEmpty(entity.getContractNo())) {
				if (TextUtils.isEmpty(entity.getOrderId())) {
					holder.contractLayout.setVisibility(View.INVISIBLE);
				} else {
					holder.contractLayout.setVisibility(View.GONE);
				}
			} else {
				holder.contractLayout.setVisibility(View.VISIBLE);
				holder.contractIdView.setText(entity.getContractNoFmt());
				holder.createTimeView.setText(entity.getContractTime());
			}
			// Every table ends in an else, so each non-null row sets a badge and a recycled row
			// never keeps the previous contract's one.
			bindStateIcon(holder, entity);
		} else {
			// A null item blanks every text, hides both flag icons while keeping their space, and
			// clears the badge with resource 0.
			holder.nameView.setText("");
			holder.creditView.setText("");
			holder.amountView.setText("");
			holder.tipView.setText("");
			holder.contractIdView.setText("");
			holder.orderIdView.setText("");
			holder.createTimeView.setText("");
			holder.orderTimeView.setText("");
			holder.vipIcon.setVisibility(View.INVISIBLE);
			holder.insuranceIcon.setVisibility(View.INVISIBLE);
			holder.stateIcon.setImageResource(0);
		}
		return convertView;
	}

	/**
	 * Holds the thirteen views of one row so recycled rows skip the lookups; being static, it
	 * keeps no reference to the adapter.
	 */
	static class ContractHolder {
		public TextView nameView;
		public TextView amountView;
		public TextView creditView;
		public TextView tipView;
		public TextView createTimeView;
		public TextView contractIdView;
		public TextView orderIdView;
		public TextView orderTimeView;
		public RelativeLayout orderInfoLayout;
		public RelativeLayout contractLayout;
		public ImageView stateIcon;
		public ImageView insuranceIcon;
		public ImageView vipIcon;
	}

}
