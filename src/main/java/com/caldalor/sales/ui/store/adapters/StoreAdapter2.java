/*
 * Holds outlet entries for a list and renders each as a row of name, first check date, address,
 * formatted merchant id and a status icon. setStores replaces the data, addStores appends a page,
 * replaceStore swaps one entry in place and clear empties the list; each call that changes the
 * list also redraws it. getView chooses the icon by the audit result first and then by the
 * specific state flags, in a fixed order of checks.
 */
package com.caldalor.sales.ui.store.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.StoresBean.MOutletDtosEntity;

import java.util.ArrayList;

/**
 * 网点列表适配器
 */
public class StoreAdapter2 extends BaseAdapter {
    /**
     * Caches row views in the row tag so recycled rows avoid repeated lookups.
     */
    static class StoreViewHolder {
        public TextView nameText;
        public TextView addressText;
        public TextView shopNumberText;
        public TextView timeText;
        public ImageView stateIcon;
    }

    private Context context;
    private ArrayList<MOutletDtosEntity> stores;

    /**
     * Resource format string into which the merchant id is placed with String.format.
     */
    private String idFormat; // 网点编号
    /**
     * Resource format string that takes the first check date.
     */
    private String timeFormat;
    private int textColor;
    private int highlightColor;

    public StoreAdapter2(Context context) {
        this.context = context;
        stores = new ArrayList<MOutletDtosEntity>();
        idFormat = context.getString(R.string.store_id);
        timeFormat = context.getString(R.string.store_createtime);
        // Colors are resolved once in the constructor rather than on every row bind.
        textColor = context.getResources().getColor(R.color.text_666666);
        highlightColor = context.getResources().getColor(R.color.color_2e8ce6);
    }

    public MOutletDtosEntity getStore(int position) {
        return stores.get(position);
    }

    /**
     * 清空数据
     */
    public void clear() {
        stores.clear();
        notifyDataSetChanged();
    }

    /**
     * 替换某个网点
     */
    public void replaceStore(int position, MOutletDtosEntity newStore) {
        // Out-of-range positions and null stores are ignored; remove followed by add at the same
        // index keeps every other entry at its position.
        if (position >= 0 && position < getCount() && newStore != null) {
            stores.remove(position);
            stores.add(position, newStore);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置网点
     */
    public void setStores(ArrayList<MOutletDtosEntity> places) {
        // A null or empty list clears the adapter rather than keeping the old data, so a refresh
        // with no results shows an empty list.
        if (places != null && places.size() > 0) {
            stores.clear();
            stores.addAll(places);
            notifyDataSetChanged();
        } else {
            clear();
        }
    }

    /**
     * 分页加载网点
     */
    public void addStores(ArrayList<MOutletDtosEntity> places) {
        // A null or empty page changes nothing and causes no redraw.
        if (places != null && places.size() > 0) {
            stores.addAll(places);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return getStore(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry across replacement or clearing.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_store_item, null);
            holder = new StoreViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.shopNumberText = (TextView) convertView.findViewById(R.id.tv_shopnumber);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_state);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        MOutletDtosEntity storeItem = getStore(position);
        if (storeItem != null) {
            holder.nameText.setText(storeItem.getOutletName());
            // Rows without a first check date hide the time line; visibility is set in both
            // branches because the row may be recycled from one that showed it.
            if (!TextUtils.isEmpty(storeItem.getOfirstCheckDate())) {
                holder.timeText.setText(String.format(timeFormat, storeItem.getOfirstCheckDate()));
                holder.timeText.setTextColor(textColor);
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            holder.addressText.setText(storeItem.getAddressDetail());
            holder.shopNumberText.setText(String.format(idFormat, storeItem.getMerchantId()));

            // 显示与网点状态有关的内容
            if (storeItem.isAuditSuccess()) {
                // 审核成功的状态
                if (storeItem.isStateFreeze()) {
                    // Freeze is checked before termination, so an outlet with both flags shows the
                    // freeze icon.
                    holder.stateIcon.setImageResource(R.drawable.store_state_freeze);
                } else if (storeItem.isStateTerminated()) {
                    holder.stateIcon.setImageResource(R.drawable.store_terminate);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.store_state_fine);
                }
            } else {
                // For outlets not yet approved, the flags are tried in the order returned,
                // pending, refused, cancelled; the first true one decides the icon, and none true
                // means awaiting review.
                if (storeItem.isStateReturned()) {
                    holder.stateIcon.setImageResource(R.drawable.store_state_sendback);
                } else if (storeItem.isStatePending()) {
                    holder.stateIcon.setImageResource(R.drawable.store_state_submit_pending);
                } else if (storeItem.isStateRefused()) {
                    holder.stateIcon.setImageResource(R.drawable.store_state_refuse);
                } else if (storeItem.isStateCancel()) {
                    holder.stateIcon.setImageResource(R.drawable.store_state_cancel);
                    // Only the cancelled branch removes the time view's click listener.
                    holder.timeText.setOnClickListener(null);
                } else {
                    // 待审核状态
                    holder.stateIcon.setImageResource(R.drawable.store_state_verify_pending);
                }
            }
        } else {
            // Resource 0 removes the icon so a recycled row shows no stale state.
            holder.nameText.setText("");
            holder.timeText.setText("");
            holder.addressText.setText("");
            holder.shopNumberText.setText("");
            holder.stateIcon.setImageResource(0);
        }

        return convertView;
    }
}
