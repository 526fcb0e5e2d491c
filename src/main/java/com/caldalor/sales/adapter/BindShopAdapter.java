/*
 * Shows store rows with name, code and an optional creation time, and lets the user toggle each
 * available store. The selection lives on each item's isSelected flag, not in the adapter. A click
 * flips the flag, redraws and notifies the OnSelectionChangedListener, after which callers read
 * getSelectedIds or getUnselectedIds to split the current list. Unavailable stores cannot be
 * toggled and instead show a warning icon that opens a dialog with the reason.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.BindShopBean;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;
import com.caldalor.yyfqandroid.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BindShopAdapter extends CommonAdapter<BindShopBean.DataBean.ListBean> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * Optional, and checked for null before each notification.
     */
    private OnSelectionChangedListener listener;
    // 选中的门店ID.
    private List<String> selectedIds = new ArrayList<>();
    // 未选中的门店ID.
    private List<String> unselectedIds = new ArrayList<>();
    /**
     * When false, rows show the selection icon and toggle on click. When true, the icon is hidden
     * and available rows are made non-clickable.
     */
    private boolean selectable;
    /**
     * Value 1 shows the creation time, and any other value hides it.
     */
    private int mode;

    public BindShopAdapter(Activity context, OnSelectionChangedListener listener, boolean selectable, int mode) {
        super(context);
        this.listener = listener;
        this.selectable = selectable;
        this.mode = mode;
    }

    /**
     * 获取选中的id数组
     *
     * @return 选中的id数组
     */
    public List<String> getSelectedIds() {
        // Rebuilds the same list instance from the items' flags on each call, so a list returned
        // earlier changes when this is called again.
        selectedIds.clear();
        for (BindShopBean.DataBean.ListBean item : dataList) {
            if(item.isSelected()) {
                selectedIds.add(item.getId());
            }
        }
        return selectedIds;
    }

    /**
     * 获取未选中的id数组
     *
     * @return 未选中的id数组
     */
    public List<String> getUnselectedIds() {
        // Complement of getSelectedIds over the same dataList, with the same reuse of one list
        // instance.
        unselectedIds.clear();
        for (BindShopBean.DataBean.ListBean item : dataList) {
            if(!item.isSelected()) {
                unselectedIds.add(item.getId());
            }
        }
        return unselectedIds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sell_outlet_bind_info, parent, false);
            final ShopViewHolder viewHolder = new ShopViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final BindShopBean.DataBean.ListBean item = dataList.get(position);
        final ShopViewHolder viewHolder = (ShopViewHolder) convertView.getTag();
        viewHolder.nameView.setText(item.getOutletName());
        // An empty outlet code is shown as the fallback text rather than left blank.
        viewHolder.numberView.setText("门店编号：" + (StringUtils.isEmpty(item.getOutletCode())
        ? "无" : item.getOutletCode()));
        // Colours come from the item itself, and the second argument is true only for the time
        // text.
        viewHolder.nameView.setTextColor(item.getTextColor(activity, false));
        viewHolder.numberView.setTextColor(item.getTextColor(activity, false));
        viewHolder.timeView.setTextColor(item.getTextColor(activity, true));
        if (mode == 1) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(item.getCreatedAt());
        } else {
            viewHolder.timeView.setVisibility(View.GONE);
        }
        if (!selectable) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.selectIcon.setImageResource(item.getSelectIcon());
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        // Unavailable stores get a warning icon whose click shows the item's unbind message, or a
        // fallback text when that message is empty.
        if (item.isUnavailable()) {
            convertView.setClickable(false);
            viewHolder.warnIcon.setVisibility(View.VISIBLE);
            viewHolder.warnIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.showMessage(activity, StringUtils.isEmpty(item.getUnBindMsg())
                            ? "未知原因" : item.getUnBindMsg());
                }
            });
        } else {
            viewHolder.warnIcon.setVisibility(View.INVISIBLE);
            if (selectable) {
                convertView.setClickable(false);
            } else {
                // Toggles the item's own flag, redraws every row so its icon updates, then tells
                // the listener.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelected(!item.isSelected());
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
            }
        }
        // Visibility is set both ways on every call, since the row may be recycled.
        viewHolder.tipLayout.setVisibility(item.isFirstUnavailable() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row; it is created once per inflated view and kept in
     * the view's tag.
     */
    static class ShopViewHolder {
        TextView nameView;
        TextView numberView;
        ImageView selectIcon;
        ImageView warnIcon;
        View shortLine;
        View longLine;
        TextView timeView;
        RelativeLayout tipLayout;

        ShopViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_outlet_name);
            numberView = (TextView) view.findViewById(R.id.tv_outlet_number);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            warnIcon = (ImageView) view.findViewById(R.id.iv_warn);
            shortLine = view.findViewById(R.id.v_line_short);
            longLine = view.findViewById(R.id.v_line_long);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            tipLayout = (RelativeLayout) view.findViewById(R.id.rl_not_optional_tip);
        }
    }

}
