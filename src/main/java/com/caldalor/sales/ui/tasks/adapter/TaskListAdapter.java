/*
 * Shows work orders in one of four row styles, chosen by a single type value for the whole list
 * and not per row. Types 0 and 1 use a layout with a confirm button, and the other types use a
 * layout with a reason line that only type 2 fills. The button label and, for type 0, the shared
 * click listener are set only when a row is inflated, so setClickListener and setViewType must
 * come before the list builds its rows. Tapping a phone number opens a confirm dialog whose
 * positive button dials that number.
 */
package com.caldalor.sales.ui.tasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.TaskListBean;
import com.caldalor.sales.util.CallUtils;
import com.caldalor.sales.view.ConfirmDialog;

/**
 * Adapter for task list items.
 * View types 0 and 1 use item_task_newtask, all other types use item_task_failed.
 */
public class TaskListAdapter extends BaseListAdapter<TaskListBean.WorkOrderResp> {
  
  private String invalidTimeFormat;
  private String distributionFormat;
  private String callText;
  /**
   * This listener is attached only when a type-0 row is inflated, so changing it later does not
   * reach rows that already exist.
   */
  private View.OnClickListener clickListener;//Only for the confirm button of view type 0
  /**
   * Holds a pixel value already converted from the dimension resource, so it is passed to the
   * dialog without further conversion.
   */
  private int textSize;
  /**
   * Starts at 0 until setViewType is called, so by default every row uses the confirm layout and
   * is disabled.
   */
  private int viewType;

  public TaskListAdapter(Context context) {
    super(context);
    
    invalidTimeFormat = context.getString(R.string.task_invalide_time);
    distributionFormat = context.getString(R.string.task_distribution_man);
    callText = context.getString(R.string.task_call);
    
    //Text Size  of Call Dialog
    textSize = context.getResources().getDimensionPixelSize(R.dimen.text_17);
  }
  
  public void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }
  
  /**
   * The new type is only stored here and does not refresh the list on its own. It must stay
   * between 0 and 3 to match getViewTypeCount.
   */
  public void setViewType(int type) {
    viewType = type;
  }
  
  /**
   * Every position reports the same type, so a recycled convertView always comes from rows of the
   * current type, whose label and listener were set for that type.
   */
  @Override public int getItemViewType(int position) {
    return viewType;
  }

  /**
   * Declares four recycling pools, for types 0 to 3, even though only two layouts exist.
   */
  @Override public int getViewTypeCount() {
    return 4;
  }

  /**
   * Disabling type-0 rows leaves their confirm button and phone number as the only parts that
   * react to taps.
   */
  @Override public boolean isEnabled(int position) {
    return viewType != 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (getItemViewType(position) == 1 || getItemViewType(position) == 0) {
      return bindConfirmedView(position, convertView);
    }
    return bindFailedView(position, convertView);
  }

  //Items of view types 0 and 1
  private View bindConfirmedView(int position, View convertView) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      // Inflating with a null parent means the row's root layout parameters are not taken from the
      // list.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_task_newtask, null);
      holder.invalidTimeView = (TextView) convertView.findViewById(R.id.tv_invalidTime);
      holder.distributionView = (TextView) convertView.findViewById(R.id.tv_distribution);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
      holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
      holder.confirmView = (TextView) convertView.findViewById(R.id.btn_confirmed);
      holder.phoneView.setTextColor(context.getResources().getColor(R.color.color_2e8ce6));
      // The label, and for type 0 the listener, are chosen only here, because a recycled view of
      // the same type already carries them.
      if (getItemViewType(position) == 1) {
        holder.confirmView.setText(R.string.task_update1);
      } else {
        holder.confirmView.setText(R.string.task_confirm2);
        holder.confirmView.setOnClickListener(clickListener);        
      }
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    TaskListBean.WorkOrderResp item = getItem(position);
    // Blanking every field, and removing the phone listener, stops a recycled row from showing or
    // dialing the previous item's data.
    if (item == null) {
      holder.invalidTimeView.setText("");
      holder.distributionView.setText("");
      holder.nameView.setText("");
      holder.phoneView.setText("");
      holder.phoneView.setOnClickListener(null);
    } else {
      // The first format takes one argument, the invalid time, and the second takes two: the agent
      // id, then the agent name.
      holder.invalidTimeView.setText(String.format(invalidTimeFormat, item.getInvalidTime()));
      holder.distributionView.setText(String.format(distributionFormat, item.getAgentId(), item.getAgentName()));
      holder.nameView.setText(item.getCustomerName());
      holder.phoneView.setText(item.getCustomerMobile());
      // A new listener is made on each bind, so it dials the item at this position and not one
      // from an earlier use of the view.
      holder.phoneView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          new ConfirmDialog.ConfirmDialogBuilder(context)
                    .setContent(item.getCustomerMobile())
                    .setContentTextSize(textSize)
                    .setPositiveText(callText)
                    .setPositiveListener(new View.OnClickListener() {
                      @Override public void onClick(View v) {
                        //Dial the customer
                        CallUtils.call(context, item.getCustomerMobile());                      
                      }
                    })
                    .build()
                    .show();
        }
      });
      // The shared click listener gets the same View as its argument, so it can read this item
      // back from the button's tag.
      holder.confirmView.setTag(item);
    }
    
    return convertView;
  }
  
  //Items of all other view types; only type 2 shows a reason
  private View bindFailedView(int position, View convertView) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_task_failed, null);
      holder.invalidTimeView = (TextView) convertView.findViewById(R.id.tv_invalidTime);
      holder.distributionView = (TextView) convertView.findViewById(R.id.tv_distribution);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
      holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
      holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    TaskListBean.WorkOrderResp item = getItem(position);
    // A null item clears the text fields but leaves the reason line as it was.
    if (null == item) {
      holder.invalidTimeView.setText("");
      holder.distributionView.setText("");
      holder.nameView.setText("");
      holder.phoneView.setText("");
    } else {
      holder.invalidTimeView.setText(String.format(invalidTimeFormat, item.getInvalidTime()));
      holder.distributionView.setText(String.format(distributionFormat, item.getAgentId(), item.getAgentName()));
      holder.nameView.setText(item.getCustomerName());
      holder.phoneView.setText(item.getCustomerMobile());
      // Type 2 shows the second end code as the reason, and every other type blanks it, because
      // the view may have shown a type-2 item before.
      if (getItemViewType(position) == 2) {
        holder.reasonView.setText(item.getSaEndCode2());      
      } else {
        holder.reasonView.setText("");
      }
    }
    
    return convertView;
  }

  static class ViewHolder {
    public TextView invalidTimeView;
    public TextView distributionView;
    public TextView nameView;
    public TextView phoneView;
    public TextView reasonView;
    public TextView confirmView;//Only in item_task_newtask
  }
}
