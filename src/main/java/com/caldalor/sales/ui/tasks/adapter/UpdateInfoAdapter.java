/*
 * Shows a task's update entries, each as a creation time, a reason line built from two end codes
 * and an optional remark. Rows are reused through a ViewHolder kept in the view's tag, and the
 * remark line is hidden whenever the entry has no remark.
 */
package com.caldalor.sales.ui.tasks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.TaskDetailBean;

/**
 * Adapter for update info items.
 */
public class UpdateInfoAdapter extends BaseListAdapter<TaskDetailBean.UpdateInfo> {
  
  /**
   * Takes two arguments, the first and then the second end code.
   */
  private String closeCodeFormat;
  /**
   * Takes one argument, the remark text.
   */
  private String remarkFormat;

  public UpdateInfoAdapter(Context context) {
    super(context);
    closeCodeFormat = context.getString(R.string.task_close_code1);
    remarkFormat = context.getString(R.string.task_extra_mark);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_task_updateinfo, null);
      holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
      holder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark);
      holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    TaskDetailBean.UpdateInfo item = getItem(position);
    // A null item blanks the three texts but leaves the remark line at the visibility it had.
    if (item == null) {
      holder.timeView.setText("");
      holder.reasonView.setText("");
      holder.remarkView.setText("");
    } else {
      holder.timeView.setText(item.getCreateTime());
      holder.reasonView.setText(String.format(closeCodeFormat, item.getSaEndCode1(), item.getSaEndCode2()));
      // TextUtils.isEmpty treats a null remark the same as an empty one, so both hide the line.
      if (TextUtils.isEmpty(item.getRemark())) {
        holder.remarkView.setVisibility(View.GONE);
      } else {
        // The visibility is set back to VISIBLE each time, because a recycled row may have been
        // hidden for an earlier entry with no remark.
        holder.remarkView.setVisibility(View.VISIBLE);
        holder.remarkView.setText(String.format(remarkFormat, item.getRemark()));
      }
    }
    
    return convertView;
  }
  
  static class ViewHolder {
    public TextView timeView;
    public TextView reasonView;
    public TextView remarkView;
  }
}
