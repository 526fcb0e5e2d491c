/*
 * Shows a fixed six-row list that ignores any data. Positions 0 to 4 are type 0 and inflate the
 * item layout, and position 5 is type 1 and inflates the no-data footer.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caldalor.sales.R;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class FooterAdapter extends CommonAdapter {

    public FooterAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= 5 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? inflater.inflate(R.layout.item_public_seas_layout, null) :
                inflater.inflate(R.layout.view_none_data_footer, null);
    }
}
