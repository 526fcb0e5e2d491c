/*
 * Shows a list of photo slots. A slot whose path is set shows the image through the Universal
 * Image Loader singleton, and a slot with no path shows its name and icon as a placeholder. Paths
 * are filled in later with updateValue or appended with addPhoto. getView picks one of two display
 * option sets depending on whether the path starts with http.
 */
package com.caldalor.sales.ui.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.FactoryPhotoBean;

/**
 *
 * 功能说明:照片adapter
 *
 */
public class PhotoAdapter extends BaseListAdapter<FactoryPhotoBean> {
	
	private DisplayImageOptions displayOptionsWithMemoryCache;
	private DisplayImageOptions displayOptionsNoMemoryCache;

	public PhotoAdapter(Context context) {
		super(context);
		// Both option sets skip the disk cache, decode as RGB_565 and subsample by powers of two;
		// they differ only in whether the decoded bitmap is kept in memory.
		displayOptionsWithMemoryCache = new DisplayImageOptions.Builder()
		.cacheOnDisk(false).cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();
		displayOptionsNoMemoryCache = new DisplayImageOptions.Builder()
		.cacheOnDisk(false).cacheInMemory(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();
	}
	
	/**
	 * 更新图片路径
	 * 
	 * @param position
	 * @param value
	 */
	public void updateValue(int position,String value){
		// Positions outside 0..getCount()-1 are ignored without error.
		if(position>=0&&position<getCount()){
			getItem(position).setValue(value);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加图片
	 * 
	 * @param value 图片路径
	 */
	public void addPhoto(String value){
		if(!TextUtils.isEmpty(value)){
			// Null or empty paths are skipped. The new bean gets an empty name and a zero icon,
			// and no notifyDataSetChanged is issued here.
			items.add(new FactoryPhotoBean("", value, 0));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_factory_photos, null);
			holder = new PhotoViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		}else{
			holder = (PhotoViewHolder)convertView.getTag();
		}
		FactoryPhotoBean bean = getItem(position);
		if(bean!=null){
			if(!TextUtils.isEmpty(bean.getValue())){
				if (bean.getValue().indexOf("http") != 0) {
					ImageLoader.getInstance().displayImage(bean.getValue(),holder.imageView,displayOptionsWithMemoryCache);
				}else{
					ImageLoader.getInstance().displayImage(bean.getValue(), holder.imageView, displayOptionsNoMemoryCache);
				}
				holder.titleView.setVisibility(View.INVISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);
			}else{
				holder.titleView.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.INVISIBLE);
				
				holder.titleView.setText(bean.getName());
				// The icon id is placed above the text, and an id of 0 leaves that side without a
				// drawable.
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, bean.getTitleIcon(), 0, 0);
			}
		}else{
			holder.imageView.setImageResource(0);
			holder.titleView.setText("");
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}
	
	static class PhotoViewHolder{
		public TextView titleView;
		public ImageView imageView;
	}
}
