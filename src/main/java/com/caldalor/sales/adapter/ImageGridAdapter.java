/*
 * Shows a grid of images loaded with Universal Image Loader, taking each cell's path from the
 * item's toString(). Clicking a cell hands its ImageView to an optional listener. A fresh cell is
 * inflated on every call.
 */
package com.caldalor.sales.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.R;
import com.caldalor.yyfqandroid.adapter.CommonAdapter;

public class ImageGridAdapter extends CommonAdapter {
	/**
	 * RGB_565 uses two bytes per pixel instead of four, and power-of-two sampling decodes a
	 * reduced image. Images are cached on disk but not in memory, and an empty or failed URI shows
	 * one placeholder drawable.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.icon_store_add_visit)
			.showImageOnFail(R.drawable.icon_store_add_visit)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.cacheOnDisk(true).cacheInMemory(false).build();

	private OnImageClickListener listener;
	public ImageGridAdapter(Activity context) {
		super(context);
	}

	public void setListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_image_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		String path = dataList.get(position).toString();
		ImageLoader.getInstance().displayImage(path, imageView, displayOptions);
		// The listener field is read at click time, so a listener set after the cell was built
		// still receives the click.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onImageClicked(imageView);
				}
			}
		});
		return view;
	}

	public interface OnImageClickListener {
		void onImageClicked(ImageView imageView);
	}
}
