package com.caldalor.sales.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldalor.sales.adapter.DropdownAdapter;
import com.caldalor.sales.model.base.TextSource;

import java.util.ArrayList;

/**
 * Full-width list of options dropped below an anchor over a dimmed backdrop. Tapping the backdrop
 * closes it; tapping a row reports the position and closes it.
 */
public class FilterPopup extends PopupWindow {
    private ListView listView;
    private DropdownAdapter adapter;
    private FilterSelectListener listener;

    public FilterPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so back keys and taps on the anchor still reach the activity.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onFilterSelected(position);
                }
                dismiss();
            }
        });
        setContentView(root);
        setAdapter(new DropdownAdapter(context));
    }

    public void setAdapter(DropdownAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setItems(ArrayList<? extends TextSource> items) {
        adapter.setItems(items);
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Drops below the anchor down to the bottom of its window, with the given row highlighted.
     */
    public void showAt(View anchor, int selectedPosition) {
        adapter.setSelectedPosition(selectedPosition);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        setHeight(anchor.getRootView().getHeight() - location[1] - anchor.getHeight());
        showAsDropDown(anchor);
    }

    public interface FilterSelectListener {
        void onFilterSelected(int position);
    }
}
