package com.caldalor.yyfqandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over its own list: setItems and addItems copy the caller's rows, so later changes to
 * the caller's list do not reach the adapter.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<T> dataList = new ArrayList<>();

    public CommonAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * null keeps the current rows.
     */
    public void setItems(List<? extends T> items) {
        if (items != null) {
            dataList.clear();
            dataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<? extends T> items) {
        if (items != null && items.size() > 0) {
            dataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
