/*
 * Renders a contract's details as one list of mixed rows. Each item's getType picks the row kind:
 * a label/value pair, a remote photo, a section title, a drawable with fallback text, a colored
 * line divider or a blank spacer. getView dispatches on that type to one builder per kind, and
 * each builder inflates its layout once and caches its views in a holder tag for recycling.
 * Divider beans set the row height at bind time, and photo rows go through the shared ImageLoader
 * using options built once in the constructor.
 */
package com.caldalor.sales.ui.contract.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.model.bean.BaseAdapterTypeBean;
import com.caldalor.sales.model.bean.DividerTypeBean;
import com.caldalor.sales.model.bean.DrawableBean;
import com.caldalor.sales.model.bean.StringTypeBean;

public class ContractDetailAdapter extends BaseListAdapter<BaseAdapterTypeBean> {

	/**
	 * Built once and shared by every photo row: images are cached on disk and in memory, decoded
	 * as RGB_565 and downsampled by powers of two, which keeps decoded bitmaps small.
	 */
	private DisplayImageOptions imageOptions;

	public ContractDetailAdapter(Context context) {
		super(context);
		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
	}

	@Override
	public int getItemViewType(int position) {
		// The bean's type goes to ListView unchanged, so it must lie in 0 to 5 to match
		// getViewTypeCount. ListView hands back only recycled rows of the same type, which keeps
		// the getTag casts in each builder valid.
		return getItem(position).getType();
	}

	// Types: 1 info, 3 photo, 2 title, 4 drawable, 5 line divider, anything else a plain divider
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType is called up to five times per row; a type outside 1 to 5, such as 0,
		// falls through to the plain divider.
		return getItemViewType(position) == 1 ? getInfoView(position, convertView) :
			getItemViewType(position) == 3 ? getPhotoView(position, convertView) :
				getItemViewType(position) == 2 ? getTitleView(position, convertView) :
					getItemViewType(position) == 4 ? getDrawableView(position, convertView) :
						getItemViewType(position) == 5 ? getLineDividerView(position, convertView) : 
						getDividerView(position, convertView);
	}

	@Override
	public int getViewTypeCount() {
		// Six slots cover the type values 0 through 5.
		return 6;
	}
	
	private View getDividerView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_divider, null);
		}
		// The cast assumes every item of this type is a DividerTypeBean.
		DividerTypeBean bean = (DividerTypeBean) getItem(position);
		if (bean != null) {
			// The layout params are replaced on every bind because a recycled divider keeps the
			// height of its last item; a null bean collapses the row to height 0.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bean.getDividerHeiht()));
		} else {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		}
		return convertView;
	}

	private View getTitleView(int position, View convertView) {
		TitleHolder titleHolder;
		if (convertView == null) {
			titleHolder = new TitleHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_title, null);
			titleHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(titleHolder);
		} else {
			titleHolder = (TitleHolder) convertView.getTag();
		}
		StringTypeBean bean = (StringTypeBean) getItem(position);
		if (bean != null) {
			titleHolder.titleView.setText(bean.getName());
		} else {
			titleHolder.titleView.setText("");
		}
		return convertView;
	}

	private View getInfoView(int position, View convertView) {
		InfoHolder holder;
		if (convertView == null) {
			holder = new InfoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_info, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}
		StringTypeBean bean = (StringTypeBean) getItem(position);
		if (bean != null) {
			holder.nameView.setText(bean.getName());
			holder.valueView.setText(bean.getValue());
			final InfoHolder infoHolder = holder;
			// Once laid out, left-align values that wrap and right-align single-line ones
			holder.valueView.post(new Runnable() {
				
				@Override
				public void run() {
					if (infoHolder.valueView.getLineCount() > 1) {
						infoHolder.valueView.setGravity(Gravity.LEFT);
					} else {
						infoHolder.valueView.setGravity(Gravity.RIGHT);
					}
					
				}
			});
		} else {
			holder.nameView.setText("");
			holder.valueView.setText("");
		}
		return convertView;
	}

	private View getPhotoView(int position, View convertView) {
		PhotoHolder holder;
		if (convertView == null) {
			holder = new PhotoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_photo, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		StringTypeBean bean = (StringTypeBean) getItem(position);
		// The bean's value is passed to the loader as the image URI, and loading and decoding
		// follow imageOptions.
		ImageLoader.getInstance().displayImage(bean.getValue(), holder.imageView, imageOptions);
		return convertView;
	}
	
	private View getLineDividerView(int position, View convertView) {
		LineDividerHolder holder;
		if (convertView == null) {
			holder = new LineDividerHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_line_divider, null);
			holder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (LineDividerHolder) convertView.getTag();
		}
		DividerTypeBean bean = (DividerTypeBean) getItem(position);
		if (bean != null) {
			// Height and color both come from the bean; a null bean only zeroes the height, so the
			// last color stays on a row that is hidden at height 0.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bean.getDividerHeiht()));
			holder.dividerView.setBackgroundColor(bean.getDividerColor());
		} else {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		}
		return convertView;
	}
	
	private View getDrawableView(int position, View convertView) {
		DrawableHolder holder;
		if (convertView == null) {
			holder = new DrawableHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_drawable, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.emptyView = (TextView) convertView.findViewById(R.id.tv_empty);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_drawable);
			convertView.setTag(holder);
		} else {
			holder = (DrawableHolder) convertView.getTag();
		}
		DrawableBean bean = (DrawableBean) getItem(position);
		if (bean != null) {
			holder.titleView.setText(bean.getTitle());
			// A resource id of 0 means no icon: setImageResource(0) clears the image and the empty
			// text shows in its place. Otherwise the icon shows and the empty text turns
			// INVISIBLE, keeping its space in the layout.
			if (bean.getResId() == 0) {
				holder.iconView.setImageResource(0);
				holder.emptyView.setText(bean.getEmpty());
				holder.emptyView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setImageResource(bean.getResId());
				holder.emptyView.setText("");
				holder.emptyView.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.titleView.setText("");
			holder.emptyView.setText("");
			holder.iconView.setImageResource(0);
		}
		return convertView;
	}

	/**
	 * The holders are static nested classes, so a cached holder keeps no reference to the adapter;
	 * each one holds only the views its row kind binds.
	 */
	static class InfoHolder {
		public TextView nameView;
		public TextView valueView;
	}

	static class PhotoHolder {
		public ImageView imageView;
	}

	static class TitleHolder {
		public TextView titleView;
	}
	
	static class LineDividerHolder {
		public View dividerView;
	}
	
	static class DrawableHolder {
		public TextView titleView;
		public ImageView iconView;
		public TextView emptyView;
	}

}
