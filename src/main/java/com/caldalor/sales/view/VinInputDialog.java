/*
 * Asks for a VIN in a dialog 85% of the screen wide and reports the result through
 * VinInputListener. Confirm rejects empty input and, when a pattern is set, any text that
 * Validator.matchesRegex rejects; in both cases it marks the field red and keeps the dialog open.
 * Any edit removes the red marking and hides the error text. Valid input, or cancel, dismisses the
 * dialog before the listener is called.
 */
package com.caldalor.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.util.Validator;

public class VinInputDialog extends Dialog implements View.OnClickListener {

    private VinInputListener listener;
    private View contentView;
    private EditText vinEdit;
    private TextView titleView;
    private TextView errorView;
    private String vinPattern;
    private String errorText;

    public VinInputDialog(Context context) {
        super(context, R.style.dialog_untran);
        initView(context);
    }

    public void initView(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        contentView = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_vin, null);
        vinEdit = (EditText) contentView.findViewById(R.id.edt_vin);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        errorView = (TextView) contentView.findViewById(R.id.tv_error);
        contentView.findViewById(R.id.btn_neg).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pos).setOnClickListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);

        vinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every change, including the setText in showInput, so reopening with a new
            // value starts without error marking.
            @Override
            public void afterTextChanged(Editable s) {
                vinEdit.setBackgroundResource(R.drawable.shape_edit_gray_frame);
                errorView.setVisibility(View.GONE);
            }
        });

        setContentView(contentView, lp);
        setCanceledOnTouchOutside(false);
    }

    public void setListener(VinInputListener listener) {
        this.listener = listener;
    }

    /**
     * An empty or null pattern turns off the format check and leaves only the check for empty
     * input.
     */
    public void setVinPattern(String vinPattern) {
        this.vinPattern = vinPattern;
    }

    /**
     * Updates the text and title in place; show is skipped when the dialog is already visible, so
     * repeated calls only refresh the content.
     */
    public void showInput(String vin, String title) {
        vinEdit.setText(vin);
        titleView.setText(title);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Only sets the message; the error view becomes visible only when the pattern check fails.
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
        errorView.setText(errorText);
    }

    @Override
    public void onClick(View v) {
        contentView.requestFocus();
        switch (v.getId()) {
            case R.id.btn_neg:
                dismiss();
                if (listener != null) {
                    listener.onCancelled();
                }
                break;
            case R.id.btn_pos:
                // Empty input turns the frame red without showing the error text and returns with
                // the dialog still open.
                if(TextUtils.isEmpty(vinEdit.getText().toString())){
                    vinEdit.setBackgroundResource(R.drawable.shape_edit_red_frame);
                    return;
                }
                if (!TextUtils.isEmpty(vinPattern)) {
                    if (!Validator.matchesRegex(vinEdit.getText().toString(), vinPattern)) {
                        errorView.setVisibility(View.VISIBLE);
                        vinEdit.setBackgroundResource(R.drawable.shape_edit_red_frame);
                        return;
                    }
                }
                // Reached only with non-empty text that also matches the pattern, when a pattern
                // is set.
                dismiss();
                if (listener != null) {
                    listener.onConfirmed(vinEdit.getText().toString());
                }
                break;
        }
    }



    public interface VinInputListener {

        void onCancelled();

        void onConfirmed(String vin);
    }
}
