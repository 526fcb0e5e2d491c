/*
 * Binds a BindShopActivity's tab strip and shop view pager by id. unbind nulls both fields and the
 * target reference, and throws if it is called again after that.
 */
package com.caldalor.sales.ui.bind;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.PagerSlidingTabStrip;

public class BindShopActivityBinder<T extends BindShopActivity> implements Unbinder {
  protected T target;

  public BindShopActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup throws if the tab_strip view is missing or is not a PagerSlidingTabStrip.
    target.tab_strip = finder.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
    target.vp_shop = finder.findRequiredViewAsType(source, R.id.vp_shop, "field 'vp_shop'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_strip = null;
    target.vp_shop = null;

    this.target = null;
  }
}
