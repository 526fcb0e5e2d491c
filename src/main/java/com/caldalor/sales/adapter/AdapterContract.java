/*
 * Turns contract entries into list rows. Each getView call inflates a new row, fills in the
 * number, linked merchant and sign date, picks a status icon and wires a resend button. That
 * button passes the row's position to whichever OnSendAgainListener setListener stored last.
 * ViewHolder caches the row's views and is kept as the row's tag.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.ContractListBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class AdapterContract extends CommonAdapter<ContractListBean.ContractEntity> {
    public AdapterContract(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建视图，不复用 convertView
        if (true) {
            view = inflater.inflate(R.layout.item_contract_layout,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // position must be a valid index into the dataList that CommonAdapter holds.
        ContractListBean.ContractEntity contract = dataList.get(position);
        // A null contractNumber or signDate shows as the text null, since string concatenation
        // accepts null.
        holder.tv_contract_number.setText("协议编号:"+contract.contractNumber);
        // isEmpty covers both null and the empty string.
        if(TextUtils.isEmpty(contract.merchantName)){
            holder.tv_associate_business.setText("关联商户: 暂未关联");
        }else{
            holder.tv_associate_business.setText("关联商户:"+contract.merchantName);
        }
        holder.tv_sign_time.setText("签约时间:"+contract.signDate);

        //每个item均显示
        holder.tv_send_contract_again.setVisibility(View.VISIBLE);
        //根据合同状态显示对应的标记图标
        if("0".equals(contract.status)){
            // At most one of these checks matches, because status equals one string at a time. A
            // null or unlisted value such as 8 leaves the icon as inflated.
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_had_create);
        }
        if("1".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_associated);
        }
        if("2".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_unfiled);
        }
        if("3".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_sended);
        }
        if("4".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_received);
        }
        if("5".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_stmaped);
        }
        // Only status 6 hides the button; every other row keeps the VISIBLE set above.
        if("6".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_had_filed);
            //状态为已归档的时候隐藏重新发送按钮
            holder.tv_send_contract_again.setVisibility(View.GONE);
        }
        if("7".equals(contract.status)){
            holder.img_mark_icon.setImageResource(R.drawable.icon_contract_return_signed);
        }
        holder.tv_send_contract_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setListener may be called after rows exist.
                // With no listener set, the click does nothing.
                if(listener!=null){
                    listener.onSendAgain(position);
                }
            }
        });
        return view;
    }
    /**
     * Null until setListener is called; each later call replaces the previous receiver.
     */
    private OnSendAgainListener listener;

    public void setListener(OnSendAgainListener listener) {
        this.listener = listener;
    }

    /**
     * position is the adapter index of the row whose button was clicked.
     */
    public interface OnSendAgainListener {
        void onSendAgain(int position);
    }

    public static class ViewHolder {
        @BindView(R.id.tv_contract_number)
        TextView tv_contract_number;
        @BindView(R.id.tv_associate_business)
        TextView tv_associate_business;
        @BindView(R.id.img_mark_icon)
        ImageView img_mark_icon;
        @BindView(R.id.tv_sign_time)
        TextView tv_sign_time;
        @BindView(R.id.tv_send_contract_again)
        TextView tv_send_contract_again;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
