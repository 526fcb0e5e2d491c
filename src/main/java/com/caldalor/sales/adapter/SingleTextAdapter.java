/*
 * Shows a list of TextSource items, one line of text per row. Each row view is reused through a
 * ViewHolder stored in its tag. The row at selectedPosition, a field inherited from
 * BaseListAdapter, is drawn in the highlight color and every other row in the normal color. The
 * divider under a row is hidden only on the last row.
 */
package com.caldalor.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.TextSource;

public class SingleTextAdapter extends BaseListAdapter<TextSource> {

    /**
     * Both colors are resolved once in the constructor rather than on every getView call.
     */
    private int normalColor;
    private int selectedColor;

    public SingleTextAdapter(Context context) {
        super(context);
        normalColor = context.getResources().getColor(R.color.text_666666);
        selectedColor = context.getResources().getColor(R.color.color_2e8ce6);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_singletext_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TextSource tc = getItem(position);
        if (tc != null) {
            // The color is set in both branches because a recycled row keeps whatever color its
            // last item had.
            if (position == selectedPosition) {
                viewHolder.titleText.setTextColor(selectedColor);
            } else {
                viewHolder.titleText.setTextColor(normalColor);
            }
            viewHolder.titleText.setText(tc.getText());
        } else {
            // A null item only clears the text and leaves the row's previous color as it was.
            viewHolder.titleText.setText("");
        }

        // With 5 items, only position 4 hides its divider; rows 0 to 3 show theirs.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView titleText;
        public View divider;
    }
}
