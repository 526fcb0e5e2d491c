/*
 * Hosts a risk report in a ViewPager, titled with the launch name. getTitleText reads the extras
 * and turns source into sourceType, and both initViews and RiskFragmentAdapter depend on that
 * value being set first. When sourceType is above 4, the pager holds a team page and a subordinate
 * page, linked both ways to a segmented control inflated from a stub. Otherwise it holds only the
 * subordinate page and shows no tabs. setRefreshText makes the refresh line visible and sets its
 * text for any caller.
 */
package com.caldalor.sales.ui.data;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.c_2;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.util.NumberUtils;
import com.caldalor.sales.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.Date;

public class RiskReportsActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.tv_refresh)
	TextView tv_refresh;
	@BindView(R.id.vs_tabs)
	ViewStub vs_tabs;
	@BindView(R.id.vp_risk)
	ViewPager vp_risk;
	private String riskId;
	private String name;
	private String userId;
	private String source;
	private int sourceType = 0;
	private SegmentedGroup segmentedGroup;

	public static void start(Activity activity, String id, String userId,
			 String source, String name) {
		Intent intent = new Intent(activity, RiskReportsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("source", source);
		intent.putExtra("userId", userId);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	@Override
	protected void initViews() {
		super.initViews();
		vp_risk.setAdapter(new RiskFragmentAdapter(getSupportFragmentManager()));
		// The tab stub is inflated only when the adapter built two pages; the page listener and
		// the checked listener keep the segment and the page in step.
		if (sourceType > 4) {
			vs_tabs.inflate();
			segmentedGroup = (SegmentedGroup) findViewById(R.id.sg_type);
			vp_risk.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Page 0 is the team page, so it maps to the areas button.
					if (position == 0) {
						segmentedGroup.check(R.id.rb_areas);
					} else {
						segmentedGroup.check(R.id.rb_subordinate);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

			segmentedGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (checkedId == R.id.rb_areas) {
								vp_risk.setCurrentItem(0);
							} else {
								vp_risk.setCurrentItem(1);
							}
						}
					});

			// sourceType 5 or above 6 opens on the areas page and 6 on the subordinate page; check
			// fires the listener above, which moves the pager.
			if (sourceType == 5 || sourceType > 6) {
				segmentedGroup.check(R.id.rb_areas);
			} else {
				segmentedGroup.check(R.id.rb_subordinate);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_risk_reports;
	}

	public void setRefreshText(String refreshText) {
		tv_refresh.setVisibility(View.VISIBLE);
		tv_refresh.setText(refreshText);
	}

	private c_2 datePicker;
	private Date selectedDate;

	@Override
	protected boolean isTitleVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		name = getExtraString("name");
		riskId = getExtraString("id");
		userId = getExtraString("userId");
		source = getExtraString("source");
		// parseIntSafe turns source into the int that decides which pages are built.
		sourceType = NumberUtils.parseIntSafe(source);
		return String.format(getString(R.string.risk_title), name);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onContentClick() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_right:
			datePicker.a(getString(R.string.chose_date), selectedDate);
			break;

		default:
			break;
		}
	}

	private class RiskFragmentAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public RiskFragmentAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();

			// The team page comes first and exists only when sourceType is above 4, matching the
			// two-tab setup in initViews.
			if (sourceType > 4) {
				fragments.add(RiskTeamFragment.newInstance(riskId, userId));
			}
			fragments.add(RiskSubordinateFragment.newInstance(riskId, userId,
					name));
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}
}
