/*
 * Lists outlets by name, each with a checkbox that mirrors the entity's isSelected flag. Tapping a
 * row tells the optional listener, then flips the flag and redraws. The listener therefore sees
 * the state from before the tap.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.OutletBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class OutletAdapter extends CommonAdapter<OutletBean.OutletEntity> {

    public interface OnOutletSelectedListener {
        void onOutletSelected(OutletBean.OutletEntity entity);
    }

    private OnOutletSelectedListener listener;

    public OutletAdapter(Activity context) {
        super(context);
    }

    public void setListener(OnOutletSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the divider needs no reset: it starts visible
        // and is hidden only for the last position.
        View view = inflater.inflate(R.layout.item_shop_item, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_shopname);
        CheckBox chk_ck = (CheckBox) view.findViewById(R.id.ckb_state);
        View line = view.findViewById(R.id.line);
        final OutletBean.OutletEntity entity = dataList.get(position);
        tv_name.setText(entity.outletName);
        chk_ck.setChecked(entity.isSelected);
        if (position == dataList.size() - 1) {
            line.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the toggle, so entity.isSelected still holds the old value here.
                if (listener != null) {
                    listener.onOutletSelected(entity);
                }
                entity.isSelected = !entity.isSelected;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
