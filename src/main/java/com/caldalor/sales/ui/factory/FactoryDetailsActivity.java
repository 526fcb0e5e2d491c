/*
 * Shows one factory's details in a single-page pager holding a FactoryInfoFragment for the id
 * passed in, with the tab strip hidden. The back key and the return button both go through
 * finishWithResult. It reads the details entity from the page fragment and hands it back to the
 * caller as a FactoryBean.ListEntity, along with the list position the screen was opened for.
 */
package com.caldalor.sales.ui.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.FactoryBean;
import com.caldalor.sales.model.bean.FactoryDetailsBean;
import com.caldalor.sales.ui.store.FragmentDetailInfos;
import com.caldalor.sales.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FactoryDetailsActivity extends BaseActivity {
	@BindView(R.id.tabs)
	PagerSlidingTabStrip tabStrip;
	@BindView(R.id.pager)
	ViewPager viewPager;
	private FactoryDetailsPagerAdapter pagerAdapter;
	private String factoryId;
	private int childIndex;

	/**
	 * Started for a result with request code 0, and valueIndex comes back unchanged as
	 * dataChildIndex. CLEAR_TOP removes any screens above an existing instance of this activity.
	 */
	public static void open(Activity activity,String factoryId,int valueIndex) {
		Intent intent = new Intent();
		intent.setClass(activity, FactoryDetailsActivity.class);
		intent.putExtra("id", factoryId);
		intent.putExtra("dataChildIndex", valueIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 0);
	}

	private void finishWithResult(){
		FactoryDetailsBean.DetailsEntity detailsEntity = (FactoryDetailsBean.DetailsEntity) ((FragmentDetailInfos)
				pagerAdapter.getItem(0)).getData();
		// Returns RESULT_CANCELED when the fragment has no data yet or the screen was opened
		// without a position (-1). Otherwise the data goes back with the same index.
		if(detailsEntity == null || childIndex == -1){
			setResult(RESULT_CANCELED);
		}else{
			Intent data = new Intent();
			FactoryBean.ListEntity listEntity = new FactoryBean.ListEntity(detailsEntity);
			data.putExtra("object", listEntity);
			data.putExtra("dataChildIndex", childIndex);
			setResult(RESULT_OK,data);
		}
		this.finish();
	}
	@Override
	protected void initViews() {
		super.initViews();
		factoryId = getIntent().getStringExtra("id");
		childIndex = getIntent().getIntExtra("dataChildIndex",-1);
		// A fixed width with single-line end ellipsis keeps long titles to one line.
		headTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.merchant_detail_title_width));
		headTitle.setSingleLine(true);
		headTitle.setEllipsize(TextUtils.TruncateAt.END);
		pagerAdapter = new FactoryDetailsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setTextColor(getResources().getColor(R.color.text_666666));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_15));
		tabStrip.setTypeface(Typeface.DEFAULT, 0);
		// There is only one page, so the tabs are hidden.
		tabStrip.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_store_details;
	}

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.factory_infos);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onContentClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_return:
				finishWithResult();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult so the caller gets a result, and returning true skips
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Holds one fragment and one title. The page count comes from the titles array, so both lists
	 * must grow together.
	 */
	private class FactoryDetailsPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragments = new ArrayList<>();
		private String[] titles = new String[1];

		public FactoryDetailsPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments.add(FactoryInfoFragment.newInstance(factoryId));
			titles[0] = FactoryDetailsActivity.this.getString(R.string.factory_infos);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentManager may hand back an existing fragment, such as one restored after
			// recreation, rather than the one made in the constructor. Storing it keeps getItem(0)
			// in finishWithResult pointing at the page on screen.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
