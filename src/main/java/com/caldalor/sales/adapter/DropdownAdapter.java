/*
 * Renders TextSource items as dropdown rows. The row at the inherited selectedPosition gets a
 * highlight colour, and the divider under the last row is hidden. Recycled rows are reused through
 * a holder stored in the view's tag.
 */
package com.caldalor.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.TextSource;

/**
 * 下拉框Adapter
 */
public class DropdownAdapter extends BaseListAdapter<TextSource> {
    static class DropdownViewHolder {
        public TextView nameView;
        public View divider;
    }

    /**
     * Both colours are resolved once in the constructor from resources.
     */
    private int selectedColor;
    private int normalColor;

    /**
     * Index of the last row, refreshed in getCount; getView relies on getCount having run first to
     * hide that row's divider.
     */
    private int lastPosition = 0;

    public DropdownAdapter(Context context) {
        super(context);
        this.context = context;
        selectedColor = context.getResources().getColor(R.color.color_2e8ce6);
        normalColor = context.getResources().getColor(R.color.text_666666);
    }

    @Override
    public int getCount() {
        if (items.size() > 0) {
            // For example, three items give lastPosition 2.
            lastPosition = items.size() - 1;
        }
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropdownViewHolder viewHolder;

        // Rows are recycled, so text colour and divider visibility are set in both branches on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_dropdown_item, null);
            viewHolder = new DropdownViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (DropdownViewHolder) convertView.getTag();
        }

        // 处理选中状态
        if (position == selectedPosition) {
            viewHolder.nameView.setTextColor(selectedColor);
        } else {
            viewHolder.nameView.setTextColor(normalColor);
        }
        // 分隔符
        if (position == lastPosition) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        TextSource dropDown = getItem(position);

        // 名字
        viewHolder.nameView.setText(dropDown.getText());

        return convertView;
    }
}
