/*
 * Hosts two BindShopFragment pages, type 1 (bind) and type 2 (unbind), for the user id, title and
 * source passed through start, under a tab strip. The header's right text acts as a save button
 * that calls submit on the page currently shown. The pages call back into updateTabTitles to show
 * the bound count and into setRightVisible to show or hide the save button. The pager adapter
 * captures both fragment fields when it is built, so the fragments must be created first.
 */
package com.caldalor.sales.ui.bind;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BindShopActivity extends BaseActivity {

	@BindView(R.id.tab_strip) PagerSlidingTabStrip tab_strip;
	@BindView(R.id.vp_shop) ViewPager vp_shop;

	private String title = "";
	private ShopPagerAdapter pagerAdapter;
	private BindShopFragment bindFragment;
	private BindShopFragment unbindFragment;
	private String userId;
	private int source;

	/**
	 * Does nothing for a missing fragment or one without a context; source is sent both as an
	 * extra and as the request code, so the caller's onActivityResult sees it as requestCode.
	 */
	public static void start(Fragment from, String title, String userId, int source){
		if(from == null || from.getContext() == null)
			return;
		Intent intent = new Intent(from.getContext(), BindShopActivity.class);
		intent.putExtra("outletManager", title);
		intent.putExtra("userId", userId);
		intent.putExtra("source", source);
		from.startActivityForResult(intent, source);
	}

	@Override protected void initViews() {
		// Read before super.initViews(), so getTitleText already returns the passed title from
		// here on.
		title = getExtraString("outletManager");
		userId = getExtraString("userId");
		source = getExtraInt("source");

		super.initViews();
		// Type 1 is the bind page and type 2 the unbind page; both share the same userId and
		// source.
		bindFragment = (BindShopFragment) BindShopFragment.newInstance(1, userId, source);
		unbindFragment = (BindShopFragment) BindShopFragment.newInstance(2, userId, source);
		rightTextView.setText(R.string.save);
		// The activity itself listens for the click; onClick sends tv_right clicks to the current
		// page's submit.
		rightTextView.setOnClickListener(this);
		rightTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
		headTitle.setText(title);

		tab_strip.setTextColor(ContextCompat.getColor(this, R.color.text_666666));
		tab_strip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_15));
		tab_strip.setTypeface(Typeface.DEFAULT, 0);
	}

	public void updateTabTitles(int bindingCount) {
		// For example, a bindingCount of 3 gives the bind label followed by "(3)", while 0 gives
		// the bare label; the unbind title never shows a count.
		pagerAdapter.setTitles(new String[]{
				getString(R.string.str_bind_shop) + (bindingCount == 0 ? "" : "(" + bindingCount + ")"),
				getString(R.string.str_unbind_shop)
		});
		tab_strip.notifyDataSetChanged();
	}

	public void setRightVisible(boolean visible){
		// INVISIBLE rather than GONE, so the header layout does not shift when the button toggles.
		rightTextView.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_bind_shop;
	}

	@Override protected boolean isTitleVisible() {
		return true;
	}

	@Override protected String getTitleText() {
		return title;
	}

	@Override protected void initListeners() {
		pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager());
		vp_shop.setAdapter(pagerAdapter);
		tab_strip.setViewPager(vp_shop);
		pagerAdapter.setTitles(new String[]{getString(R.string.str_bind_shop), getString(R.string.str_unbind_shop)});
		tab_strip.notifyDataSetChanged();
	}

	@Override protected void onContentClick() {

	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_right:{
				// Page 0 submits the bind fragment and any other page the unbind fragment; the
				// fields may have been replaced by instantiateItem.
				BindShopFragment f = vp_shop.getCurrentItem() == 0? bindFragment: unbindFragment;
				if(f != null)
					f.submit();
			}
			break;
		}
	}

	private class ShopPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments = new ArrayList<>();
		/**
		 * Indexed by page position in getPageTitle; setTitles replaces the whole array, so it
		 * needs an entry for each page.
		 */
		private String[] titles = new String[2];

		public ShopPagerAdapter(FragmentManager fm) {
			super(fm);
			titles[0] = getString(R.string.str_bind_shop);
			titles[1] = getString(R.string.str_unbind_shop);
			fragments.add(bindFragment);
			fragments.add(unbindFragment);
		}

		public void setTitles(String[] titles){
			this.titles = titles;
		}

		@Override public int getCount() {
			return fragments.size();
		}

		@Override public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the pager reuses restored fragments, so keep the fields on the shown ones.
			Object f = super.instantiateItem(container, position);
			if (position == 0)
				bindFragment = (BindShopFragment) f;
			else
				unbindFragment = (BindShopFragment) f;
			return f;
		}

		@Override public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
