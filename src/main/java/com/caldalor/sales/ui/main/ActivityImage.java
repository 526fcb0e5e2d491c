/*
 * Displays an image whose address comes from the "url" intent extra, loaded asynchronously into
 * the bound ImageView by the Universal Image Loader singleton. The header keeps its fixed default
 * title unless a non-empty "title" extra replaces it.
 */
package com.caldalor.sales.ui.main;

import android.widget.ImageView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.yyfqandroid.util.StringUtils;

public class ActivityImage extends BaseActivity {
    @BindView(R.id.img_show)
    ImageView img_show;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "龙虎榜";
    }

    @Override
    protected void initListeners() {

        String url = getExtraString("url");
        String title = getExtraString("title");
        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        }
        ImageLoader.getInstance().displayImage(url, img_show);

    }

    @Override
    protected void onContentClick() {

    }

}
