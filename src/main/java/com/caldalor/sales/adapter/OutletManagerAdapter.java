/*
 * Lists manager entries with name, code number, role name and phone, each with a checkbox bound to
 * the entity's isSelected flag. Tapping a row flips the flag and redraws. It then reports the
 * entity and its position to the optional listener, so the listener already sees the new state.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.OutletManagerBean;
import com.caldalor.sales.util.ImageUtils;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class OutletManagerAdapter extends CommonAdapter<OutletManagerBean.OutletManagerEntity> {

    public interface OnOutletManagerSelectedListener {
        void onOutletManagerSelected(OutletManagerBean.OutletManagerEntity entity, int pos);
    }

    private OnOutletManagerSelectedListener listener;

    public OutletManagerAdapter(Activity context) {
        super(context);
    }

    public void setListener(OnOutletManagerSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row, so visibilities start from the layout defaults and only
        // the last row's divider is hidden.
        View view = inflater.inflate(R.layout.item_service_manager_layout, null);
        CheckBox chk_stae = (CheckBox) view.findViewById(R.id.ckb_state);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_job = (TextView) view.findViewById(R.id.tv_job);
        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        final OutletManagerBean.OutletManagerEntity entity = dataList.get(position);
        View line = view.findViewById(R.id.line);
        tv_name.setText(entity.oaName);
        tv_num.setText("编号:" + entity.oaCodeno);
        tv_job.setText(ImageUtils.getRoleName(entity.oaJob));
        tv_mobile.setText("手机号:" + entity.oaPhoneNumber);
        chk_stae.setChecked(entity.isSelected);
        if (position == dataList.size() - 1) {
            line.setVisibility(View.GONE);
        }
        // position is captured per row, so the listener receives the index in dataList as it was
        // when the row was drawn.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.isSelected = !entity.isSelected;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onOutletManagerSelected(entity, position);
                }
            }
        });
        return view;
    }
}
