/*
 * Lays out the whole dialog in code in the private constructor. Callers obtain an instance from
 * with, attach a listener and then call show with the notes and the force flag. The update button
 * starts nothing itself. Each tap hands the progress bar, the percentage text, the progress row
 * and the button to the listener, so whatever download it runs can report on them.
 */
package com.caldalor.sales.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldalor.sales.R;

/**
 * New-version dialog: release notes, an update button and a progress row that stays hidden until
 * the listener shows it. A forced update cannot be closed.
 */
public class UpdateDialog extends Dialog {
    private TextView contentView;
    private ProgressBar progressBar;
    private TextView progressView;
    private LinearLayout progressLayout;
    private Button updateButton;
    private DialogViewListener listener;

    private UpdateDialog(Activity activity) {
        super(activity, R.style.dialog_untran);
        // 16dp in pixels; dp reads the density through getContext, which is set once the super
        // constructor has returned.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText("发现新版本");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        contentView = new TextView(activity);
        // Shows ten lines at most; with ScrollingMovementMethod, longer notes scroll inside the
        // text view instead of growing the dialog.
        contentView.setMaxLines(10);
        contentView.setMovementMethod(new ScrollingMovementMethod());
        contentView.setPadding(0, pad, 0, pad);
        root.addView(contentView);
        progressLayout = new LinearLayout(activity);
        progressLayout.setGravity(Gravity.CENTER_VERTICAL);
        // GONE takes no space, so the dialog opens without the progress row.
        progressLayout.setVisibility(View.GONE);
        // This style attribute turns the ProgressBar into a horizontal bar instead of a spinner.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets progress be set directly as a percentage, matching the "0%" text.
        progressBar.setMax(100);
        // Width 0 with weight 1 lets the bar take whatever row width the percentage text leaves.
        progressLayout.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        progressView = new TextView(activity);
        progressView.setText("0%");
        progressView.setPadding(pad / 2, 0, 0, 0);
        progressLayout.addView(progressView);
        root.addView(progressLayout);
        updateButton = new Button(activity);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener may come after show. Without
                // one, a tap does nothing.
                if (listener != null) {
                    listener.bindViews(progressBar, progressView, progressLayout, updateButton);
                }
            }
        });
        root.addView(updateButton);
        // The dialog is 85% of the screen width, e.g. 918px on a 1080px screen.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        setContentView(root, new FrameLayout.LayoutParams((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static UpdateDialog with(Activity activity) {
        return new UpdateDialog(activity);
    }

    /**
     * Returns this for chaining. When force is true, neither the back key nor a touch outside
     * dismisses the dialog.
     */
    public UpdateDialog show(String content, boolean force) {
        contentView.setText(content);
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        show();
        return this;
    }

    public void setListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private int dp(int value) {
        // Truncates, e.g. 16 at density 2.75 gives 44.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Called when update is tapped, with the views the download reports progress on.
     */
    public interface DialogViewListener {
        void bindViews(ProgressBar progressBar, TextView tvProgress, LinearLayout llProgress, Button btnUpdate);
    }
}
