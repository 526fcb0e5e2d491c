/*
 * Backs a list whose rows are section headers (type 1) and items (type 0). A full copy of the data
 * is kept apart from the shown copy, so filterData can narrow it and later restore it. setData
 * fills both copies, and filterData rebuilds the shown items, section names and section start
 * positions from the full copy. The SectionIndexer methods and getSectionPosition read only the
 * shown copy, so after filtering they report positions within the filtered list. Subclasses draw
 * item rows in getItemView, and headers are drawn here.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.PinnedItemBean;
import com.caldalor.sales.view.PinnedSectionListView.IPinnedSectionAdapter;

import java.util.ArrayList;

/**
 * 带有Section的Adapter基类
 */
public abstract class PinnedSectionAdapter<T extends PinnedItemBean> extends BaseAdapter
        implements SectionIndexer, IPinnedSectionAdapter {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 显示的数据
     */
    protected ArrayList<T> displayItems;
    /**
     * 分组标题列表
     */
    protected ArrayList<String> sectionNames;
    /**
     * 分组开始位置
     */
    protected ArrayList<Integer> sectionPositions;

    /**
     * 完整数据
     */
    protected ArrayList<T> allItems;
    /**
     * 分组标题列表
     */
    protected ArrayList<String> allSectionNames;
    /**
     * 分组开始位置
     */
    protected ArrayList<Integer> allSectionPositions;

    /**
     * Caches the title view of a header row in its tag.
     */
    protected static class SectionViewHolder {
        public TextView titleView;
    }

    public PinnedSectionAdapter(Activity context) {
        super();
        this.context = context;
        displayItems = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        allItems = new ArrayList<>();
        allSectionNames = new ArrayList<>();
        allSectionPositions = new ArrayList<>();
    }

    /**
     * 按部门名称获取开始位置
     *
     * @param section 部门名称
     * @return 开始位置
     */
    public int getSectionPosition(String section) {
        // Returns -1 when the name is not among the shown sections, for example after a filter
        // removed every item of that section.
        int position = -1;
        if (sectionNames.contains(section)) {
            position = sectionPositions.get(sectionNames.indexOf(section));
        }
        return position;
    }

    protected View getSectionView(int position, View convertView) {
        SectionViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_department_section, null);
            viewHolder = new SectionViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }
        // The title comes from the header item's own section name.
        PinnedItemBean item = getItemAt(position);
        viewHolder.titleView.setText(item.getSection());
        return convertView;
    }

    /**
     * Draws a type-0 row; getView calls it with the same position and recycled view.
     */
    protected abstract View getItemView(int position, View convertView);

    /**
     * 根据位置获取Item
     */
    public T getItemAt(int position) {
        return displayItems.get(position);
    }

    public void setData(ArrayList<T> items, ArrayList<String> names,
                        ArrayList<Integer> positions) {
        // Invalid input returns without touching the current data. names and positions must be
        // parallel lists, where positions[i] is the row index of header names[i].
        if (items == null
                || names == null
                || positions == null
                || names.size() != positions.size()) {
            // 完整数据非法
            return;
        }
        // 初始化
        clearData();

        allItems.addAll(items);
        allSectionNames.addAll(names);
        allSectionPositions.addAll(positions);

        // Both copies get the same contents, so an unfiltered list shows everything.
        displayItems.addAll(items);
        sectionNames.addAll(names);
        sectionPositions.addAll(positions);
        notifyDataSetChanged();
    }

    public String[] getSectionTitles() {
        String[] titles = new String[sectionNames.size()];
        int index = 0;
        for (String title : sectionNames) {
            titles[index++] = title;
        }
        return titles;
    }

    /**
     * Empties both copies without calling notifyDataSetChanged; setData notifies after refilling.
     */
    public void clearData() {
        displayItems.clear();
        sectionNames.clear();
        sectionPositions.clear();
        allItems.clear();
        allSectionNames.clear();
        allSectionPositions.clear();
    }

    public void filterData(String keyword) {
        sectionNames.clear();
        sectionPositions.clear();
        displayItems.clear();

        // An empty or null keyword restores the full item and section lists unchanged.
        if (TextUtils.isEmpty(keyword)) {
            sectionNames.addAll(allSectionNames);
            sectionPositions.addAll(allSectionPositions);
            displayItems.addAll(allItems);
        }
        else {
            // Walks the full copy in order, remembering the latest header, so every header must
            // come before its own items. A header is added only when its first matching item is
            // found, and totalSize tracks the next row index. For example, [H(A), a1, a2, H(B),
            // b1] with only a2 and b1 matching gives [H(A), a2, H(B), b1], sections [A, B] and
            // positions [0, 2].
            T sectionItem = null;
            int totalSize = 0;
            for (T item : allItems) {
                if (item.getType() == 1) {
                    // 记录当前分组项
                    sectionItem = item;
                } else if (item.filter(keyword)) {
                    // 包含该子项
                    if (!sectionNames.contains(item.getSection())) {
                        // 尚未包含当前分组，添加分组项
                        displayItems.add(sectionItem);
                        sectionNames.add(item.getSection());
                        sectionPositions.add(totalSize);
                        totalSize += 1;
                    }
                    // 添加子项
                    displayItems.add(item);
                    totalSize += 1;
                }
            }
        }
        notifyDataSetChanged();
    }

    // 实现IPinnedSectionAdapter接口
    @Override
    public boolean isHeaderViewType(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getCount() {
        // 返回条目总数
        // 部门个数 + 全部数据
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItemAt(position);
        // Types must be 0 or 1 to fit getViewTypeCount of 2, and 1 selects the header view.
        return item.getType();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped: with two sections, section 5 uses the last one and -1
        // uses the first. An empty list gives 0.
        int position;
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        if (section >= sectionPositions.size()) {
            position = sectionPositions.size() - 1;
        } else if (section < 0) {
            position = 0;
        } else {
            position = section;
        }
        return sectionPositions.get(position);
    }


    @Override
    public int getSectionForPosition(int position) {
        // The position is clamped into the list, then its row's section name is looked up among
        // the shown sections. An empty list gives -1.
        int count = getCount();
        int checkPosition;
        if (count == 0) {
            return -1;
        }
        if (position >= count) {
            checkPosition = count - 1;
        } else if (position < 0) {
            checkPosition = 0;
        } else {
            checkPosition = position;
        }

        return sectionNames.indexOf(getItemAt(checkPosition).getSection());
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (isHeaderViewType(type)) {
            return getSectionView(position, convertView);
        } else {
            return getItemView(position, convertView);
        }
    }

    @Override
    public int getViewTypeCount() {
        // 返回类型总数
        // Item + Section
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only item rows (type 0) are clickable; headers are not.
        T item = getItemAt(position);
        return item.getType() == 0;
    }


}
