/*
 * Two-page screen that keeps a segmented radio group and a ViewPager in step: checking a segment
 * moves the pager, and swiping the pager checks the matching segment. Page 0 is the shop-charge
 * fragment and page 1 the service-manager fragment. Both listeners and the adapter are installed
 * in initViews before the shop-charge segment is checked, so that first check already drives the
 * pager to page 0. The back image finishes the activity.
 */
package com.caldalor.sales.ui.bind;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class BindPersonActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.sg_bind_person) SegmentedGroup sg_bind_person;
    @BindView(R.id.vp_bind_person) ViewPager vp_bind_person;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindPersonActivity.class));
    }

    @Override protected void initViews() {
        super.initViews();
        sg_bind_person.setOnCheckedChangeListener(this);
        vp_bind_person.addOnPageChangeListener(new PageChangeListener());
        vp_bind_person.setAdapter(new PersonPagerAdapter(getSupportFragmentManager()));
        // Runs after the adapter is set, so the resulting onCheckedChanged has pages to move to.
        sg_bind_person.check(R.id.rb_shop_charge);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_bind_person;
    }

    @Override protected boolean isTitleVisible() {
        return false;
    }

    @Override protected String getTitleText() {
        return null;
    }

    @Override protected void initListeners() {

    }

    @Override protected void onContentClick() {

    }

    private class PersonPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();

        private PersonPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(new ShopChargeFragment());
            ServiceManagerFragment fragment = new ServiceManagerFragment();
            // The embedded service-manager page gets setLoadOnVisible(false), whereas
            // ServiceManagerActivity passes true for the same fragment.
            fragment.setLoadOnVisible(false);
            fragments.add(fragment);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener  {

        @Override public void onPageSelected(int position) {
            // Position 0 maps to the shop-charge segment and any other position to the
            // service-manager segment.
            sg_bind_person.check(
                    position == 0 ? R.id.rb_shop_charge : R.id.rb_service_manager);
        }
    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only rb_shop_charge selects page 0; any other checked id selects page 1.
        vp_bind_person.setCurrentItem(checkedId == R.id.rb_shop_charge ? 0 : 1);
    }
}
