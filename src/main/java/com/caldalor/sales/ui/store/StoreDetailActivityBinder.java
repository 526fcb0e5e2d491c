/*
 * Attaches ActivityStoreDetail's tab strip and view pager to its fields on construction. They are
 * cleared in unbind(), which can succeed only once because it also drops the target.
 */
package com.caldalor.sales.ui.store;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.PagerSlidingTabStrip;

public class StoreDetailActivityBinder<T extends ActivityStoreDetail> implements Unbinder {
  protected T target;

  public StoreDetailActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The ids tabs and pager do not match the field names tabStrip and viewPager.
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
