/*
 * Lists entries by name and update time. Each getView call inflates a new row and binds its views
 * through ViewHolder, which is also stored as the row's tag. Only the last row makes its bottom
 * line visible.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.EmulationInfoBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class AdapterEmulationInfo extends CommonAdapter<EmulationInfoBean.EmulationInfoEntity> {
    public AdapterEmulationInfo(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建视图，不复用 convertView
        if (true) {
            view = inflater.inflate(R.layout.item_emulation_info_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        EmulationInfoBean.EmulationInfoEntity info = dataList.get(position);
        // position must index the adapter's dataList; a null name or updateTime shows as empty
        // text.
        holder.tv_emulation_name.setText(info.name);
        holder.tv_emulation_updatetime.setText(info.updateTime);
        // Example: with 4 entries, only position 3 equals size() - 1. Rows are never reused, so no
        // branch has to hide the line again.
        if (position == dataList.size() - 1) {
            holder.line_bottom.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public static class ViewHolder {
        @BindView(R.id.img_red_dot)
        ImageView img_red_dot;
        @BindView(R.id.line_bottom)
        View line_bottom;
        @BindView(R.id.tv_emulation_updatetime)
        TextView tv_emulation_updatetime;
        @BindView(R.id.tv_emulation_name)
        TextView tv_emulation_name;

        /**
         * The constructor's ButterKnife.bind fills all four fields before getView uses them.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
