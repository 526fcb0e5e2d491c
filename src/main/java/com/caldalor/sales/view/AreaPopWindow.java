/*
 * Shows a full-screen two-column picker: the left list holds cities, headed by an added entry that
 * gathers the areas of every city, and the right list holds the areas of the chosen city.
 * setCityData must run before the window is useful, because it builds that leading entry and fills
 * both adapters. Tapping the leading entry, or any area, reports the current city and area through
 * OnAreaSelectedListener and dismisses the window; tapping any other city only swaps the right
 * list. Both columns use the ViewHolder type and the same row layout, differing in text alignment
 * and in how selection is drawn.
 */
package com.caldalor.sales.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.base.TextSource;
import com.caldalor.sales.model.bean.AreaBean;

import java.util.ArrayList;

public class AreaPopWindow extends PopupWindow {

    private ListView leftList;
    private ListView rightList;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private Context context;
    private OnAreaSelectedListener listener;

    public AreaPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.view_area_pop, null);
        leftList = (ListView) view.findViewById(R.id.lv_left);
        cityAdapter = new CityAdapter(context);
        leftList.setAdapter(cityAdapter);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked first, so getSelectedItem below and any later area tap
                // see this city.
                cityAdapter.setSelectedPosition(position);
                // Position 0 is the aggregate entry inserted by setCityData; choosing it counts as
                // a finished choice with no specific area, so null is passed as the area.
                if (position == 0) { //选择全部
                    if(listener != null){
                        listener.onSelected(cityAdapter.getSelectedItem(),null);
                    }
                    dismiss();
                } else { //选择城市
                    // Any other city keeps the window open and replaces the right column with that
                    // city's own areas, waiting for an area tap.
                    areaAdapter.setItems(cityAdapter.getItem(position).getCityArea());
                }
            }
        });

        rightList = (ListView) view.findViewById(R.id.lv_right);
        areaAdapter = new AreaAdapter(context);
        rightList.setAdapter(areaAdapter);
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An area tap reports the city currently selected in the left column together with
                // the tapped area.
                areaAdapter.setSelectedPosition(position);
                if(listener != null){
                    listener.onSelected(cityAdapter.getSelectedItem(),areaAdapter.getSelectedItem());
                }
                dismiss();
            }
        });
        setContentView(view);
    }

    public void showAt(View view) {
        showAsDropDown(view);
    }

    public void setListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the aggregate city and inserts it at index 0 of the passed list itself, then selects
     * it, lists its areas on the right and highlights no area (-1 matches no row). For example,
     * city A with 2 areas and city B with 3 become [all, A, B], and the right column lists all 5
     * areas. A null list leaves both columns unchanged; an empty list still yields the single
     * aggregate entry with no areas.
     */
    public void setCityData(ArrayList<AreaBean.CityEntity> cities) {
        if (cities != null) {
            ArrayList<AreaBean.AreaEntity> areas = new ArrayList<>();
            for (AreaBean.CityEntity city : cities) {
                areas.addAll(city.getCityArea());
            }
            AreaBean.CityEntity cityAll = new AreaBean.CityEntity();
            // The aggregate entry has an empty code and takes its display name from the store_area
            // string resource.
            cityAll.setCityCode("");
            cityAll.setCityName(context.getString(R.string.store_area));
            cityAll.setCityArea(areas);
            cities.add(0,cityAll);
            cityAdapter.setItems(cities);
            areaAdapter.setItems(cityAll.getCityArea());
            cityAdapter.setSelectedPosition(0);
            areaAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * Reports whether the city column has any rows; any non-null list passed to setCityData adds
     * at least the aggregate entry.
     */
    public boolean hasData(){
        return cityAdapter.getCount() > 0;
    }


    /**
     * Left-column rows: the selected city gets its own background and text color, every other row
     * gets the normal pair, and all four colors are resolved once in the constructor.
     */
    private class CityAdapter extends BaseListAdapter<AreaBean.CityEntity> {

        private int normalColor;
        private int selectedColor;
        private int normalTextColor;
        private int selectedTextColor;

        public CityAdapter(Context context) {
            super(context);
            normalColor = context.getResources().getColor(R.color.color_f6f6f6);
            selectedColor = context.getResources().getColor(R.color.white);
            normalTextColor = context.getResources().getColor(R.color.text_666666);
            selectedTextColor = context.getResources().getColor(R.color.color_2e8ce6);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_areapop_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                // Alignment is set only when a row is first inflated; recycled rows keep it.
                holder.titleView.setGravity(Gravity.LEFT);
                holder.rootView = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TextSource data = getItem(position);
            // Null items get empty text, so a recycled row never keeps the previous item's label.
            if(data != null){
                holder.titleView.setText(data.getText());
            }else{
                holder.titleView.setText("");
            }

            // Both branches set background and text color, because a recycled view may still carry
            // the colors of a previously selected row.
            if (selectedPosition == position) {
                holder.rootView.setBackgroundColor(selectedColor);
                holder.titleView.setTextColor(selectedTextColor);
            } else {
                holder.rootView.setBackgroundColor(normalColor);
                holder.titleView.setTextColor(normalTextColor);
            }
            return convertView;
        }
    }

    /**
     * Right-column rows show selection through text color only and leave the row background as the
     * layout defines it.
     */
    private class AreaAdapter extends BaseListAdapter<AreaBean.AreaEntity>{

        private int normalColor;
        private int selectedColor;

        public AreaAdapter(Context context) {
            super(context);
            normalColor = context.getResources().getColor(R.color.text_666666);
            selectedColor = context.getResources().getColor(R.color.color_2e8ce6);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_areapop_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.titleView.setGravity(Gravity.CENTER);
                holder.rootView = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TextSource data = getItem(position);
            if(data != null){
                holder.titleView.setText(data.getText());
            }else{
                holder.titleView.setText("");
            }
            if (selectedPosition == position) {
                holder.titleView.setTextColor(selectedColor);
            } else {
                holder.titleView.setTextColor(normalColor);
            }
            return convertView;
        }
    }

    /**
     * Kept in the row's tag, so rebinding a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public View rootView;
        public TextView titleView;
    }

    /**
     * The area is null when the aggregate first city entry is picked.
     */
    public interface OnAreaSelectedListener {
        void onSelected(AreaBean.CityEntity cityEntity, AreaBean.AreaEntity areaEntity);
    }
}
