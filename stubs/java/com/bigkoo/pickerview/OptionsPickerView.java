/*
 * Stand-in for the picker library, which no registry serves: an option picker dialog
 * with up to three wheels, each showing its items' toString(). The wheels are either independent
 * lists or linked (the second list per item of the first, the third per item of the second). 确定
 * hands the chosen positions to the listener, -1 for a wheel with nothing in it.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final AlertDialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<?>[] lists = new List<?>[3];
    private boolean linked;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            final int next = i + 1;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (linked) {
                        for (int k = next; k < wheels.length; k++) {
                            fill(k, 0);
                        }
                    }
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new AlertDialog.Builder(context).setView(row).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(position(0), position(1), position(2));
                        }
                    }
                }).create();
    }

    /** Whether a tap outside or Back closes the picker. */
    public void a(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        set(false, options, 0, null, 0, null, 0);
    }

    public void a(List<T> options, int selected) {
        set(false, options, selected, null, 0, null, 0);
    }

    public void a(List<T> options1, int selected1, List<T> options2, int selected2) {
        set(false, options1, selected1, options2, selected2, null, 0);
    }

    public void a(List<T> options1, int selected1, List<? extends List<T>> options2, int selected2,
                  List<? extends List<? extends List<T>>> options3, int selected3) {
        set(true, options1, selected1, options2, selected2, options3, selected3);
    }

    /** Shows the picker under the given title. */
    public void a(String title) {
        dialog.setTitle(title);
        dialog.show();
    }

    public boolean e() {
        return dialog.isShowing();
    }

    public void f() {
        dialog.dismiss();
    }

    private void set(boolean linked, List<?> l1, int s1, List<?> l2, int s2, List<?> l3, int s3) {
        this.linked = linked;
        lists[0] = l1;
        lists[1] = l2;
        lists[2] = l3;
        fill(0, s1);
        fill(1, s2);
        fill(2, s3);
    }

    /** The items wheel i shows: its own list, or when linked the sublist the wheels before it point at. */
    private List<?> items(int i) {
        List<?> list = lists[i];
        for (int k = 0; linked && k < i && list != null; k++) {
            int p = position(k);
            list = p >= 0 && p < list.size() ? (List<?>) list.get(p) : null;
        }
        return list;
    }

    private void fill(int i, int selected) {
        List<?> items = items(i);
        NumberPicker wheel = wheels[i];
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int k = 0; k < names.length; k++) {
            names[k] = String.valueOf(items.get(k));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    private int position(int i) {
        return wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : -1;
    }
}
