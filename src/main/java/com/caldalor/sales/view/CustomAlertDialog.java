/*
 * Wraps a Dialog built from an inflated layout behind chained setters. build must run first: it
 * inflates the views and creates the dialog, so any setter or show called before it hits null
 * fields. show sets the divider from the buttons' visibility at that moment, and only setButton
 * changes that visibility.
 */
package com.caldalor.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldalor.sales.R;

/**
 * Title, message and up to two buttons, set in a chain after build(). A button that is never set
 * stays hidden; either button closes the dialog before its listener runs.
 */
public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View buttonDivider;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public CustomAlertDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_notitle, null);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        buttonDivider = view.findViewById(R.id.img_line);
        // Everything starts hidden. setButton reveals a button, and show reveals the divider once
        // both buttons are visible.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.dialog_untran);
        // 85% of the display width, as MessageDialog.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // A 1080 px wide display gives a 918 px dialog; the cast drops any fraction.
        dialog.setContentView(view, new FrameLayout.LayoutParams((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CustomAlertDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    /**
     * Returns void, so it ends a chain; like the other setters it needs build to have run.
     */
    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void show() {
        // The divider only separates two buttons.
        if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
        // Nothing hides the divider again, so it stays visible on any later show.
        dialog.show();
    }

    /**
     * Calling this twice on one button keeps only the last text and listener.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a null listener the button just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
