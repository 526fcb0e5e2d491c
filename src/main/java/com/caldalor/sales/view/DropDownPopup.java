/*
 * Shows a list of TextSource items in a popup anchored below a view, with a square or rounded
 * background chosen by PopupStyle. Tapping an item reports its position to the listener, marks it
 * selected in the adapter and dismisses the popup, so the next showing highlights the last choice.
 */
package com.caldalor.sales.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.DropdownAdapter;
import com.caldalor.sales.model.base.TextSource;

import java.util.ArrayList;

public class DropDownPopup extends PopupWindow {
    private View contentView;
    private DropdownAdapter adapter;
    private ListView listView;
    private ItemSelectListener listener;

    public enum PopupStyle{
        RECTANGLE,ROUND
    }

    public DropDownPopup(Context context) {
        this(context,PopupStyle.RECTANGLE);
    }

    public DropDownPopup(Context context,PopupStyle style) {
        super(context);
        initView(context,style);
    }

    private void initView(Context context,PopupStyle style) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        // A fully transparent drawable gives the popup window a background while the list's own
        // shape drawable provides the visible look.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x00,0x00,0x00,0x00)));

        contentView = LayoutInflater.from(context).inflate(R.layout.view_dropdown_pop, null);
        listView = (ListView) contentView.findViewById(R.id.lv_actions);
        if(style == PopupStyle.ROUND){
            listView.setBackgroundResource(R.drawable.shape_droppop_round_bg);
        }else{
            listView.setBackgroundResource(R.drawable.shape_droppop_bg);
        }
        adapter = new DropdownAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null){
                    listener.onItemSelected(position);
                }
                adapter.setSelectedPosition(position);
                dismiss();
            }
        });
        setContentView(contentView);
    }

    /**
     * Uses the anchor's width at the time of the call, so the anchor should already be laid out.
     */
    public void showFullWidth(View anchor){
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }

    /**
     * Width and offsets are in pixels, as showAsDropDown expects.
     */
    public void showWithWidth(View anchor,int width,int offX,int offY){
        setWidth(width);
        showAsDropDown(anchor,offX,offY);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and keeps the previous items and selection in place.
     */
    public void setItems(ArrayList<? extends TextSource> items,int selectedPosition){
        if(items != null){
            adapter.setItems(items);
            adapter.setSelectedPosition(selectedPosition);
        }
    }

    public interface ItemSelectListener{
        void onItemSelected(int position);
    }
}
