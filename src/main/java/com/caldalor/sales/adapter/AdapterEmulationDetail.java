/*
 * Shows change entries as rows. Each getView call inflates a new row, binds its two text views
 * through ViewHolder, stores the holder as the tag, and writes the entry's title and creation
 * time.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.EmulationDetailBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class AdapterEmulationDetail extends CommonAdapter<EmulationDetailBean.ChangeInfoEntity> {
    public AdapterEmulationDetail(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建视图，不复用 convertView
        if (true) {
            view = inflater.inflate(R.layout.item_emulation_detail_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // position must index the adapter's dataList. A null title or createTime reaches
        // TextView.setText, which shows it as empty.
        EmulationDetailBean.ChangeInfoEntity change = dataList.get(position);
        holder.tv_emulation_name.setText(change.title);
        holder.tv_emulation_updatetime.setText(change.createTime);
        return view;
    }

    /**
     * The constructor's ButterKnife.bind fills these fields before getView writes to them.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_emulation_name)
        TextView tv_emulation_name;
        @BindView(R.id.tv_emulation_updatetime)
        TextView tv_emulation_updatetime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
