/*
 * Renders contact rows for a pinned-section list, using the ViewHolder pattern. The parent adapter
 * supplies position and data through getItemAt and getCount. Rows are inflated once, tagged with a
 * holder of their child views, and reused on later calls. A row's divider is hidden only for the
 * last position.
 */
package com.caldalor.sales.ui.contact.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.PinnedSectionAdapter;
import com.caldalor.sales.model.bean.StoreContactBean;

public class ContactListAdapter extends PinnedSectionAdapter<StoreContactBean.ContactInfo> {

    public ContactListAdapter(Activity context) {
        super(context);
    }

    @Override
    protected View getItemView(int pos, View convertView) {
        ContactViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent is how new rows are created; reused rows skip this and
            // read their holder from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_contacts_item, null);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        StoreContactBean.ContactInfo contactInfo = getItemAt(pos);
        // A null item still gets blank texts, so a recycled row never keeps the previous contact's
        // values.
        if (contactInfo != null) {
            holder.nameView.setText(contactInfo.getName());
            holder.positionView.setText(contactInfo.getPosition());
            holder.companyView.setText(contactInfo.getBusinessName());
        }else {
            holder.nameView.setText("");
            holder.positionView.setText("");
            holder.companyView.setText("");
        }

        // Visibility is set in both branches because a recycled view may carry GONE from an
        // earlier last-row use. With 5 items, only position 4 hides its divider.
        if (pos == getCount()-1) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ContactViewHolder {
        public TextView nameView;
        public TextView positionView;
        public TextView companyView;
        public View divider;
    }
}
