/*
 * Binds person entries from the inherited dataList into rows that show name, job, code number and
 * the count of bound stores. Rows are recycled: a PersonViewHolder is built once per inflated
 * view, stored as the view's tag and read back on every call.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.BindPersonInfoBean;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class BindPersonAdapter extends CommonAdapter<BindPersonInfoBean.DataEntity> {

    public BindPersonAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bind_person_info, parent, false);
            final PersonViewHolder viewHolder = new PersonViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        BindPersonInfoBean.DataEntity entity = dataList.get(position);
        final PersonViewHolder viewHolder = (PersonViewHolder) convertView.getTag();
        // Null entries skip binding entirely.
        if (entity != null) {
            viewHolder.nameView.setText(entity.getName());
            viewHolder.positionView.setText(entity.getJobName());
            viewHolder.numberView.setText(entity.getUserCodeNo());
            viewHolder.bindNumView.setText("绑定门店数量：" + entity.getBindAssistantCount());
            // Only the last row swaps the short divider for the long one. Both visibilities are
            // set on every call because a recycled view may carry either state.
            viewHolder.shortLine.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
            viewHolder.longLine.setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the six child views of the row layout, so findViewById runs only when a row is first
     * inflated.
     */
    class PersonViewHolder {
        TextView nameView;
        TextView positionView;
        TextView numberView;
        TextView bindNumView;
        View shortLine;
        View longLine;

        PersonViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
            positionView = (TextView) view.findViewById(R.id.tv_position);
            numberView = (TextView) view.findViewById(R.id.tv_number);
            bindNumView = (TextView) view.findViewById(R.id.tv_bind_num);
            shortLine = view.findViewById(R.id.v_line_short);
            longLine = view.findViewById(R.id.v_line_long);
        }
    }

}
