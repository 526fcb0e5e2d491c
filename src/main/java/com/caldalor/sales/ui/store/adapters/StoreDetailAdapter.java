/*
 * Drives an expandable detail list. groups holds the section headers, and children holds each
 * section's rows at the same index; setData replaces both only when the two lists have equal
 * length. Each child's bean type picks its row: type 1 is a certificate image loaded through
 * Universal Image Loader, type 2 uses the long-text layout, and other types use the name–value
 * layout. The view type count of 3 lets the list hand back only views of the same type, which the
 * builders rely on when casting the tag to their holder. Dividers frame each section from its
 * first row to its last.
 */
package com.caldalor.sales.ui.store.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.StringTypeBean;

import java.util.ArrayList;

public class StoreDetailAdapter extends BaseExpandableListAdapter {

	/**
	 * Holder for a section header: title, expand arrow and the divider under it.
	 */
	static class DetailGroupHolder {
		public TextView titleText;
		public ImageView arrowImage;
		public View divider;
	}

	/**
	 * Holder shared by both text layouts. Both layouts are read with the same view ids.
	 */
	static class DetailValueHolder {
		public TextView nameText;
		public TextView valueText;
		public View dividerTop;
		public View dividerBottom;
	}

	/**
	 * Holder for a certificate row, stored as the row's tag.
	 */
	static class DetailCertificateHolder {
		public TextView nameText;
		public ImageView certificateImage;
		public View dividerTop;
		public View dividerBottom;
	}

	private Context context;
	/**
	 * children.get(i) holds the rows under groups.get(i); a null inner list is counted as zero
	 * rows by getChildrenCount.
	 */
	private ArrayList<ArrayList<StringTypeBean>> children;
	private ArrayList<StringTypeBean> groups;

	/**
	 * Certificate images are cached in memory but not on disk, decoded as RGB_565 at two bytes per
	 * pixel, and downsampled by powers of two. This keeps each bitmap smaller than a full
	 * ARGB_8888 decode.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

	public StoreDetailAdapter(Context con) {
		context = con;
		groups = new ArrayList<StringTypeBean>();
		children = new ArrayList<ArrayList<StringTypeBean>>();
	}

	/**
	 * The layout is chosen only when inflating. A reused view arrives from a row of the same type,
	 * so it already has the matching layout.
	 */
	private View buildTextChildView(final int groupPosition, final int childPosition, View convertView) {
		final DetailValueHolder holder;
		if (convertView == null) {
			// 类型 2：长文本
			if (getChildType(groupPosition, childPosition) == 2) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_details_longtext, null);
			}
			else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_details_info, null);
			}
			holder = new DetailValueHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
			holder.dividerTop = convertView.findViewById(R.id.divider_top);
			holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
			convertView.setTag(holder);
		}
		else {
			holder = (DetailValueHolder) convertView.getTag();
		}

		StringTypeBean item = getChildItem(groupPosition, childPosition);
		if (null != item) {
			holder.nameText.setText(item.getName());
			holder.valueText.setText(item.getValue());

			// 类型 0：标准内容
			if (getChildType(groupPosition, childPosition) == 0) {
				// 标准内容，检测是否大于一行，如果大于一行，则左对齐，否则右对齐
				holder.valueText.post(new Runnable() {
					@Override
					public void run() {
						if (holder.valueText.getLineCount() > 1) {
							holder.valueText.setGravity(Gravity.LEFT);
						}
						else {
							holder.valueText.setGravity(Gravity.RIGHT);
						}
					}
				});
			}
		}
		else {
			holder.nameText.setText("");
			holder.valueText.setText("");
		}

		// A section with one row shows both dividers. Otherwise the first row gets only the top
		// divider, the last only the bottom one, and middle rows none; with 3 rows that gives top,
		// none, bottom.
		if (getChildrenCount(groupPosition) == 1) {
			// 如果只有一条，上下都要分割线
			holder.dividerTop.setVisibility(View.VISIBLE);
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}
		else {
			if (childPosition == 0) {
				// 第一条，显示顶部分割线
				holder.dividerTop.setVisibility(View.VISIBLE);
				holder.dividerBottom.setVisibility(View.GONE);
			}
			else if (childPosition == getChildrenCount(groupPosition) - 1) {
				// 最后一条，显示底部分割线
				holder.dividerTop.setVisibility(View.GONE);
				holder.dividerBottom.setVisibility(View.VISIBLE);
			}
			else {
				// 中间项，不显示上下分割线
				holder.dividerTop.setVisibility(View.GONE);
				holder.dividerBottom.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Same holder reuse and divider rules as text rows, but the item's value is loaded as an image
	 * source.
	 */
	private View buildCertificateChildView(int groupPosition, int childPosition, View convertView) {
		final DetailCertificateHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_details_certificate, null);
			holder = new DetailCertificateHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.certificateImage = (ImageView) convertView.findViewById(R.id.iv_certificate);
			holder.dividerTop = convertView.findViewById(R.id.divider_top);
			holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
			convertView.setTag(holder);
		}
		else {
			holder = (DetailCertificateHolder) convertView.getTag();
		}

		StringTypeBean item = getChildItem(groupPosition, childPosition);
		if (null != item) {
			holder.nameText.setText(item.getName());
			// displayImage loads asynchronously into the view using the memory-only options above.
			ImageLoader.getInstance().displayImage(item.getValue(), holder.certificateImage, displayOptions);
		}
		else {
			holder.nameText.setText("");
			// Resource 0 clears any image left from a reused row.
			holder.certificateImage.setImageResource(0);
		}

		if (getChildrenCount(groupPosition) == 1) {
			// 如果只有一条，上下都要分割线
			holder.dividerTop.setVisibility(View.VISIBLE);
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}
		else {
			if (childPosition == 0) {
				// 第一条，显示顶部分割线
				holder.dividerTop.setVisibility(View.VISIBLE);
				holder.dividerBottom.setVisibility(View.GONE);
			}
			else if (childPosition == getChildrenCount(groupPosition) - 1) {
				// 最后一条，显示底部分割线
				holder.dividerTop.setVisibility(View.GONE);
				holder.dividerBottom.setVisibility(View.VISIBLE);
			}
			else {
				// 中间项，不显示上下分割线
				holder.dividerTop.setVisibility(View.GONE);
				holder.dividerBottom.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public StringTypeBean getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	public StringTypeBean getChildItem(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Null arguments or unequal sizes are ignored: for example, 3 groups with 2 child lists leave
	 * the old data in place and send no notification.
	 */
	public void setData(ArrayList<StringTypeBean> groups,
			ArrayList<ArrayList<StringTypeBean>> children) {
		if (null != groups && null != children) {
			if (groups.size() == children.size()) {
				this.groups.clear();
				this.groups.addAll(groups);
				this.children.clear();
				this.children.addAll(children);
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions; hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The bean's type is returned directly as the view type, so it has to be 0, 1 or 2 to fit
		// getChildTypeCount.
		return getChildItem(groupPosition, childPosition).getType();
	}

	@Override
	public int getChildTypeCount() {
		return 3;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Only type 1 takes the certificate branch; every other type falls through to the text
		// builder.
		switch (getChildType(groupPosition, childPosition)) {
			// 类型 1：证件图片
			case 1:
				return buildCertificateChildView(groupPosition, childPosition, convertView);
		}
		return buildTextChildView(groupPosition, childPosition, convertView);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner list counts as zero rows; a group index outside the list still throws.
		return children.get(groupPosition) != null ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		DetailGroupHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_details_title, null);
			holder = new DetailGroupHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.divider = convertView.findViewById(R.id.didiver);
			convertView.setTag(holder);
		}
		else {
			holder = (DetailGroupHolder) convertView.getTag();
		}

		StringTypeBean item = getGroupItem(groupPosition);
		if (null != item) {
			holder.titleText.setText(item.getName());
			// An expanded section always shows its divider. A collapsed last section hides it with
			// INVISIBLE, which keeps the space, so the list does not end on a line.
			if (isExpanded) {
				holder.arrowImage.setImageResource(R.drawable.arrow_up_lightgray);
				holder.divider.setVisibility(View.VISIBLE);
			}
			else {
				holder.arrowImage.setImageResource(R.drawable.arrow_down_lightgray);
				if (groupPosition == getGroupCount() - 1) {
					holder.divider.setVisibility(View.INVISIBLE);
				}
				else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			}
		}
		else {
			holder.titleText.setText("");
			holder.arrowImage.setImageResource(R.drawable.arrow_down_lightgray);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Only certificate rows can be selected; text rows ignore taps.
		return getChildItem(groupPosition, childPosition).getType() == 1;
	}

}
