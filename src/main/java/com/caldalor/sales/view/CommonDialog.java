package com.caldalor.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen preview of one image on black. A tap anywhere closes it.
 */
public class CommonDialog extends Dialog {
    private ImageView imageView;

    public CommonDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void init() {
        imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
    }

    /**
     * @param uri image URI as the image loader takes it (http, file://)
     */
    public void show(String uri) {
        imageView.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(uri, imageView);
        show();
    }
}
