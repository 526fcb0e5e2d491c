/*
 * Keeps a generic list of items plus one selected index for a list view. Every mutating method
 * calls notifyDataSetChanged so the view redraws. Subclasses supply getView and read items and
 * selectedPosition directly. The selection is a plain index, so setItems and clear reset it to -1,
 * and removeItem shifts it so it keeps pointing at the same element.
 */
package com.caldalor.sales.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;

    /**
     * -1 means nothing is selected, and any value outside 0..count-1 makes getSelectedItem return
     * null.
     */
    protected int selectedPosition = -1;

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * 获取当前选择的Item
     *
     * @return 当前选择的Item
     */
    public T getSelectedItem() {
        if (selectedPosition >= getCount() || selectedPosition < 0) {
            return null;
        } else {
            return getItem(selectedPosition);
        }
    }

    /**
     * Stores the index unchecked, so an out-of-range value just reads back as no selection.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions outside 0..count-1 are ignored, and the selection index is left as it was.
     */
    public void replaceItem(T item, int position) {
        if (position >= 0 && position < getCount()) {
            items.remove(position);
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<? extends T> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 删除一项
     *
     * @param item 要删除的项
     */
    public void removeItem(T item) {
        // Matches by equals and removes only the first occurrence. If the selected row goes, the
        // selection is cleared. If an earlier row goes, the index moves down: with 3 selected,
        // removing index 1 leaves it at 2.
        if (items != null && items.contains(item)) {
            int index = items.indexOf(item);
            items.remove(index);
            if (index == selectedPosition) {
                selectedPosition = -1;
            } else if (index < selectedPosition) {
                selectedPosition--;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without touching the selection, and null or empty input does nothing.
     */
    public void addItems(ArrayList<? extends T> item) {
        if (item != null && item.size() > 0) {
            items.addAll(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
