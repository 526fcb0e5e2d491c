/*
 * Wraps a MaterialCalendarView in a full-screen popup with a title bar and cancel and submit
 * buttons. CalendarBuilder creates the window and then applies the title, selection mode and date
 * bounds, so all of these are fixed before the caller shows it. Submit turns the calendar's
 * selected days into Date objects, hands them to the listener and dismisses; cancel only
 * dismisses, without a callback.
 */
package com.caldalor.sales.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.caldalor.sales.R;

import java.util.ArrayList;
import java.util.Date;

public class CalendarPopWindow extends PopupWindow implements View.OnClickListener {
    private MaterialCalendarView calendarView;
    private TextView titleView;
    private OnDatesSelectedListener listener;

    public CalendarPopWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupBottomAnimation);

        View view = LayoutInflater.from(context).inflate(R.layout.view_canlendar, null);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        setContentView(view);
    }

    private void setTitle(String title){
        this.titleView.setText(title);
    }

    private MaterialCalendarView getCalendarView(){
        return calendarView;
    }

    /**
     * Deselects every day, so the same window can be shown again without the previous pick.
     */
    public void clearSelection(){
        calendarView.clearSelection();
    }

    public void setListener(OnDatesSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            // The listener receives an empty list when no day is selected; in the default single
            // mode it gets at most one date.
            case R.id.btnSubmit:
                if(listener != null){
                    ArrayList<Date> dates = new ArrayList<>();
                    for(CalendarDay calendarDay : calendarView.getSelectedDates()){
                        dates.add(calendarDay.getDate());
                    }
                    listener.onDatesSelected(dates);
                }
                dismiss();
                break;
        }
    }

    /**
     * Collects settings and applies them to a new window in build; a bound left unset is skipped,
     * so the calendar keeps its own limit on that side.
     */
    public static class CalendarBuilder{

        private Context context;
        private String title;
        /**
         * Single-day selection unless setSelectionMode2 passes another MaterialCalendarView mode.
         */
        private int selectionMode = MaterialCalendarView.SELECTION_MODE_SINGLE;
        private Date minDate, maxDate;

        public CalendarBuilder(Context context) {
            this.context = context;
        }

        public CalendarBuilder setSelectionMode2(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public CalendarBuilder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public CalendarBuilder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public CalendarPopWindow build(){
            CalendarPopWindow popWindow = new CalendarPopWindow(context);
            // An empty title falls back to a fixed default label.
            popWindow.setTitle(TextUtils.isEmpty(title) ? "日历":title);
            popWindow.getCalendarView().setSelectionMode(selectionMode);
            // Date bounds go through the calendar's state editor and take effect only when commit
            // is called below.
            MaterialCalendarView.StateBuilder state = popWindow.getCalendarView().state().edit();
            if(maxDate != null){
                state.setMaximumDate(maxDate);
            }
            if(minDate != null){
                state.setMinimumDate(minDate);
            }
            state.commit();
            return popWindow;
        }
    }

    public interface OnDatesSelectedListener{
        void onDatesSelected(ArrayList<Date> dates);
    }
}
