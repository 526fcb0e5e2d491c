/*
 * Stand-in for the picker library, which no registry serves: a date picker dialog, with
 * an hour wheel beside the date in the YEAR_MONTH_DAY_HOUR type. 确定 hands the chosen date to the
 * listener, at the start of the chosen hour (or of the day, without the hour wheel).
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class c_2 {

    public enum c {
        YEAR_MONTH_DAY_HOUR, YEAR_MONTH_DAY
    }

    public interface b {
        void a(Date date);
    }

    private final AlertDialog dialog;
    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private b listener;

    public c_2(Context context, c type) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        datePicker = new DatePicker(context);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "时";
            }
        });
        column.addView(datePicker);
        column.addView(hourPicker);
        a(type);
        dialog = new AlertDialog.Builder(context).setView(column).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.a(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), hourPicker.getVisibility() == View.VISIBLE ? hourPicker.getValue() : 0, 0).getTime());
                        }
                    }
                }).create();
    }

    public void a(c type) {
        hourPicker.setVisibility(type == c.YEAR_MONTH_DAY_HOUR ? View.VISIBLE : View.GONE);
    }

    /** Whether a tap outside or Back closes the picker. */
    public void a(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /** Limits the choice to the years startYear to endYear. */
    public void a(int startYear, int endYear) {
        datePicker.setMinDate(new GregorianCalendar(startYear, Calendar.JANUARY, 1).getTimeInMillis());
        datePicker.setMaxDate(new GregorianCalendar(endYear, Calendar.DECEMBER, 31).getTimeInMillis());
    }

    public void a(b listener) {
        this.listener = listener;
    }

    /** Shows the picker under the given title, set to the given date. */
    public void a(String title, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        dialog.setTitle(title);
        dialog.show();
    }

    public boolean e() {
        return dialog.isShowing();
    }

    public void f() {
        dialog.dismiss();
    }
}
