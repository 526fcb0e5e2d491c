/*
 * Shows task orders in rows built from one layout, and each inflated row keeps a ViewHolder in its
 * tag so a recycled row skips the id lookups. A null item blanks all five text fields, and
 * otherwise each field gets the order's time, agent, customer name, mobile number and loan amount.
 */
package com.caldalor.sales.ui.tasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.TaskOrderBean;

/**
 * Adapter for task order items.
 */
public class TaskOrderAdapter extends BaseListAdapter<TaskOrderBean.TaskOrder> {
  
  /**
   * Takes one argument, the order's active time.
   */
  private String activeTimeFormat;
  /**
   * Takes two arguments, the agent id and then the agent name.
   */
  private String distributionFormat;

  public TaskOrderAdapter(Context context) {
    super(context);
    
    activeTimeFormat = context.getString(R.string.task_active_time);
    distributionFormat = context.getString(R.string.task_distribution_man);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_task_order, null);
      // The view stored as invalidTimeView is what later shows the formatted active time.
      holder.invalidTimeView = (TextView) convertView.findViewById(R.id.tv_invalidTime);
      holder.distributionView = (TextView) convertView.findViewById(R.id.tv_distribution);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
      holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
      holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    TaskOrderBean.TaskOrder item = getItem(position);
    // Blanking every field keeps a recycled row from showing the previous order.
    if (item == null) {
      holder.invalidTimeView.setText("");
      holder.distributionView.setText("");
      holder.nameView.setText("");
      holder.phoneView.setText("");
      holder.amountView.setText("");
    } else {
      holder.invalidTimeView.setText(String.format(activeTimeFormat, item.getActiveTime()));
      holder.distributionView.setText(String.format(distributionFormat, item.getAgentId(), item.getAgentName()));
      holder.nameView.setText(item.getCustomerName());
      holder.phoneView.setText(item.getCustomerMobile());
      holder.amountView.setText(item.getLoanAmount());
    }
    
    return convertView;
  }

  static class ViewHolder {
    public TextView invalidTimeView;
    public TextView distributionView;
    public TextView nameView;
    public TextView phoneView;
    public TextView amountView;
  }
}
