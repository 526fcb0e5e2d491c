/*
 * Backs a multi-select bank list: each row shows a bank name and a check box that is ticked when
 * the bank's code is in the selected list, which holds at most three codes. Taps go through
 * toggleSelection, which adds or removes a code and redraws the list. A caller can seed the
 * selection with setSelectedCodes and read it back with getSelectedCodes.
 */
package com.caldalor.sales.ui.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.BankBean;

import java.util.ArrayList;

/**
 *
 * 功能说明:多选银行adapter
 *
 */
public class BankAdapter extends BaseListAdapter<BankBean.BankEntity> {
	
	/**
	 * The cap is checked only when adding a code; removing a code has no cap check.
	 */
	private int maxSelectCount = 3;
	private ArrayList<String> selectedCodes = new ArrayList<String>();
	
	public BankAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Returns true when the selection changed. With the cap of 3 and three codes chosen, tapping a
	 * chosen row removes it and returns true, while tapping a fourth row returns false and changes
	 * nothing. A position outside the list also returns false.
	 */
	public boolean toggleSelection(int position){
		if(position>=0&&position<getCount()){
			String code = getItem(position).getCode();
			if(selectedCodes.contains(code)){
				selectedCodes.remove(code);
				notifyDataSetChanged();
				return true;
			}else if(selectedCodes.size()<maxSelectCount){
				selectedCodes.add(code);
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the live list, not a copy, so changes the caller makes affect which rows getView
	 * ticks.
	 */
	public ArrayList<String> getSelectedCodes(){
		return selectedCodes;
	}
	
	public void setSelectedCodes(ArrayList<String> selectedCodes){
		// A null or empty list leaves the current selection untouched, so this method cannot clear
		// it.
		if(selectedCodes!=null&&selectedCodes.size()>0){
			this.selectedCodes.clear();
			this.selectedCodes.addAll(selectedCodes);
			notifyDataSetChanged();
		}
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_factory_banks, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.stateCheckBox = (CheckBox)convertView.findViewById(R.id.ck_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		BankBean.BankEntity entity = getItem(position);
		if(entity!=null){
			holder.nameView.setText(entity.getName());
			holder.stateCheckBox.setChecked(selectedCodes.contains(entity.getCode()));
		}else{
			holder.nameView.setText("");
			holder.stateCheckBox.setChecked(false);
		}
		return convertView;
	}
	
	static class ViewHolder{
		public TextView nameView;
		public CheckBox stateCheckBox;
	}

}
