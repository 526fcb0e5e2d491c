/*
 * Binds the tab strip and view pager of a FactoryDetailsActivity, and on unbind clears both and
 * the target.
 */
package com.caldalor.sales.ui.factory;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.PagerSlidingTabStrip;

public class FactoryDetailsUnbinder<T extends FactoryDetailsActivity> implements Unbinder {
  protected T target;

  public FactoryDetailsUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The field name tabStrip differs from the id tabs, and the description string follows the
    // field name rather than the id; likewise viewPager is read from pager.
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
