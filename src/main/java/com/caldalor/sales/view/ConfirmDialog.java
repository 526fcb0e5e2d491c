/*
 * Builds a two-button confirmation dialog from the settings gathered in ConfirmDialogBuilder,
 * which is the only way to create one because the constructor is private. The constructor copies
 * the builder's values into fields before calling initView, which reads them to fill the title,
 * the body (text or a caller-supplied view) and the button labels. Each button runs its optional
 * listener and then dismisses. The back key and outside touches do not close the dialog, so it
 * ends only through one of its buttons.
 */
package com.caldalor.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldalor.sales.R;

public class ConfirmDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private TextView contentView;
    private TextView negativeButton;
    private TextView positiveButton;
    private String title;
    private String content;
    private int contentTextSize;
    private View customView;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;


    /**
     * The fields must be assigned before initView runs, because initView reads them to decide
     * visibility, text and size.
     */
    private ConfirmDialog(ConfirmDialogBuilder builder) {
        super(builder.getContext(), R.style.dialog_untran);
        setCanceledOnTouchOutside(false);
        title = builder.getTitle();
        content = builder.getContent();
        customView = builder.getCustomView();
        negativeText = builder.getNegativeText();
        positiveListener = builder.getPositiveListener();
        negativeListener = builder.getNegativeListener();
        positiveText = builder.getPositiveText();
        contentTextSize = builder.getContentTextSize();
        initView(builder.getContext());
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog,
                null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        negativeButton = (TextView) view.findViewById(R.id.tv_negative);
        positiveButton = (TextView) view.findViewById(R.id.tv_positive);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rlt_content);
        // An empty or null title hides the title view entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // The size is applied in pixels, so 42 renders as 42 px at any screen density; 0 or less
        // keeps the size set by the layout.
        if(contentTextSize > 0){
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
        }

        // A supplied view replaces every child of the content area, including the default text
        // view, so the content text is not shown in that case.
        if (customView == null) {
            contentView.setText(TextUtils.isEmpty(content) ? "" : content);
        } else {
            contentLayout.removeAllViews();
            contentLayout.addView(customView);
        }
        // Blank labels fall back to the cancel and sure string resources.
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getResources().getString(R.string.cancel);
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getResources().getString(R.string.sure);
        }
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if(positiveListener != null){
                    positiveListener.onClick(v);
                }
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(negativeListener != null){
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK here means the back key never closes the dialog; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Setters return the builder so calls can be chained; the getters let the dialog constructor
     * read the collected values.
     */
    public static class ConfirmDialogBuilder {
        private Context context;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private int contentTextSize;
        private View customView;
        private android.view.View.OnClickListener positiveListener;
        private android.view.View.OnClickListener negativeListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Interpreted in pixels by the dialog; 0, the default, keeps the layout's text size.
         */
        public ConfirmDialogBuilder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public ConfirmDialogBuilder setPositiveListener(android.view.View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setNegativeListener(android.view.View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public ConfirmDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public ConfirmDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public String getContent() {
            return content;
        }

        public View getCustomView() {
            return customView;
        }

        public ConfirmDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public int getContentTextSize() {
            return contentTextSize;
        }

        public android.view.View.OnClickListener getPositiveListener() {
            return positiveListener;
        }

        public android.view.View.OnClickListener getNegativeListener() {
            return negativeListener;
        }

        /**
         * Each call creates a new dialog, which stays hidden until the caller calls show.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
