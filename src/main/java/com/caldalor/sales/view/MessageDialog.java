/*
 * Shows a one-button message dialog 85% of the screen wide, either through the static showMessage
 * helpers or through showWithButton on an instance. When buttonOnly is true, neither outside
 * touches nor the back key close it; otherwise both can. The message view scrolls and realigns
 * itself after every text change: left-aligned when the text wraps onto several lines, centered
 * when it fits on one.
 */
package com.caldalor.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;

public class MessageDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView divider;
    private ImageView titleDivider;
    private ImageView verticalDivider;
    private Display display;
    /**
     * Defaults to true for the one-argument constructor; initView reads it for outside-touch
     * cancelling and onKeyDown reads it for the back key.
     */
    private boolean buttonOnly = true;

    public MessageDialog(Context context) {
        super(context, R.style.dialog_untran);
        initView(context);
    }

    public MessageDialog(Context context,boolean buttonOnly) {
        super(context, R.style.dialog_untran);
        // Assigned before initView, which reads it once to set outside-touch cancelling.
        this.buttonOnly = buttonOnly;
        initView(context);
    }

    /**
     * The shortcut helpers use the sure string as the button label and pass buttonOnly as true:
     * such a dialog closes only through its button, so the listener always runs.
     */
    public static void showMessage(Context context, String message) {
        showMessage(context, message, null, true);
    }

    public static void showMessage(Context context, String message,
                                   View.OnClickListener listener) {
        showMessage(context,message,listener,true);
    }

    public static void showMessage(Context context, String message,
                                   View.OnClickListener listener,boolean buttonOnly) {
        new MessageDialog(context,buttonOnly).showWithButton(message,
                context.getString(R.string.sure), listener);
    }

    public void initView(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_notitle,
                null);
        // The width is 85% of the display, for example 918 px on a screen 1080 px wide.
        setContentView(dialogView,
                new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(!buttonOnly);
        messageView = (TextView) dialogView.findViewById(R.id.txt_msg);
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The line count is only known after the view lays out the new text, so the
                // alignment check is posted to run after that layout.
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView.getLineCount() > 1) {
                            messageView.setGravity(Gravity.LEFT);
                        } else {
                            messageView.setGravity(Gravity.CENTER);
                        }
                    }
                });
            }
        });
        titleView = (TextView) dialogView.findViewById(R.id.txt_title);
        negativeButton = (Button) dialogView.findViewById(R.id.btn_neg);
        positiveButton = (Button) dialogView.findViewById(R.id.btn_pos);
        divider = (ImageView) dialogView.findViewById(R.id.img_line);
        verticalDivider = (ImageView) dialogView.findViewById(R.id.img_line1);
        titleDivider = (ImageView) dialogView.findViewById(R.id.img_line_t);
    }

    public void showWithButton(String message, String buttonText,
                               final View.OnClickListener listener) {
        messageView.setText(message);
        // The layout's negative button serves as the only button; the positive button, its
        // divider, the title divider and the title are hidden below.
        negativeButton.setText(buttonText);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });
        positiveButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        this.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With buttonOnly, BACK is consumed so the dialog stays open; other keys, and BACK when
        // buttonOnly is false, get the default handling.
        if (buttonOnly && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
