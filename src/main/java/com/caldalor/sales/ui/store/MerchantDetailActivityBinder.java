/*
 * Attaches ActivityMerchantDetail's tab strip and view pager to its fields on construction. Both
 * are cleared again in a single permitted unbind() call.
 */
package com.caldalor.sales.ui.store;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.PagerSlidingTabStrip;

public class MerchantDetailActivityBinder<T extends ActivityMerchantDetail> implements Unbinder {
  protected T target;

  public MerchantDetailActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Field names differ from layout ids here: tabStrip comes from R.id.tabs and viewPager from
    // R.id.pager.
    target.tabStrip = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabStrip = null;
    target.viewPager = null;

    this.target = null;
  }
}
