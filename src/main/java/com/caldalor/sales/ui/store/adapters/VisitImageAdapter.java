/*
 * Shows visit photos from a list of image URLs, one image per row, loaded through Universal Image
 * Loader. URLs are appended or replaced by position, and each change redraws the list. getView
 * hands the URL for the row and the shared imageOptions to the ImageLoader singleton, which fills
 * the row's ImageView.
 */
package com.caldalor.sales.ui.store.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.R;

import java.util.ArrayList;

/**
 * 走访图片适配器
 */
public class VisitImageAdapter extends BaseAdapter {
    static class ImageViewHolder {
        public ImageView imageView;
    }

    /**
     * RGB_565 uses two bytes per pixel and power-of-two subsampling shrinks decoded bitmaps;
     * images are cached on disk but not in memory, and an empty URI or failed load shows the
     * add-visit icon.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.icon_store_add_visit).showImageOnFail(R.drawable.icon_store_add_visit)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true).cacheInMemory(false).build();

    private Context context;
    private ArrayList<String> imageUrls;

    public VisitImageAdapter(Context context) {
        this.context = context;
        imageUrls = new ArrayList<String>();
    }

    public String getImageUrl(int position) {
        return imageUrls.get(position);
    }

    /**
     * 替换某张图片
     */
    public void replaceImageUrl(int position, String newUrl) {
        // Out-of-range positions are ignored; remove then add at the same index keeps the order of
        // the other images.
        if (position >= 0 && position < imageUrls.size()) {
            imageUrls.remove(position);
            imageUrls.add(position, newUrl);
            notifyDataSetChanged();
        }
    }

    /**
     * 加入图片
     */
    public void addImageUrl(String url) {
        imageUrls.add(url);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_visit_image_item, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Called on every bind, recycled rows included, so the loader points the ImageView at the
        // URL for the current position.
        ImageLoader.getInstance().displayImage(getImageUrl(position), holder.imageView, imageOptions);

        return convertView;
    }
}
