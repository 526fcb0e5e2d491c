/*
 * Sorts items by pinyin and inserts a section header item before the first item of each section,
 * working as a Runnable on whatever thread runs it. The sorted list, the section names and the
 * header positions are then posted to the main looper. The callback is held through a weak
 * reference, so the sorter does not keep its listener alive, and a collected listener receives
 * nothing.
 */
package com.caldalor.sales.util;

import android.os.Handler;
import android.os.Looper;

import com.caldalor.sales.model.bean.PinnedItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PinnedListSorter<T extends PinnedItemBean> implements Runnable {

    private ArrayList<T> items;

    private WeakReference<SortCallback> listenerRef;

    public PinnedListSorter(ArrayList<T> items, SortCallback callback) {
        listenerRef = new WeakReference<SortCallback>(callback);
        this.items = items;
    }

    @Override
    public void run() {
        final ArrayList<String> sections = new ArrayList<>();
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayList<T> result = new ArrayList<>();
        if(items != null && items.size() > 0) {
            for(T item : items) {
                // Pinyin must be built before sorting because the comparator reads it.
                item.buildPinyin();
            }
            // Sorts the caller's list in place.
            Collections.sort(items, new Comparator<T>() {
                @Override
                public int compare(T lhs, T rhs) {
                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                }
            });
            int position = 0;
            // For example, sorted items a1, a2, b1 with sections A, A, B give result [A header,
            // a1, a2, B header, b1], sections [A, B] and positions [0, 3]. A header is added only
            // the first time its section is seen.
            for(T item : items) {
                if(!sections.contains(item.getSection())) {
                    sections.add(item.getSection());
                    positions.add(position);
                    result.add((T)item.buildSectionItem());
                    ++position;
                }
                result.add(item);
                ++position;
            }
        }
        // Null or empty input still posts three empty lists.
        if(listenerRef.get() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SortCallback listener = listenerRef.get();
                    if(listener != null) {
                        listener.onSorted(result, sections, positions);
                    }
                }
            });
        }
    }

    public interface SortCallback<T extends PinnedItemBean> {

        void onSorted(ArrayList<T> sorted, ArrayList<String> sections, ArrayList<Integer> positions);

    }
}
