/*
 * Binds ActivityStoreDetail's views by returning a StoreDetailActivityBinder built from the
 * target, finder and source.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityStoreDetail_ViewBinder implements ViewBinder<ActivityStoreDetail> {
  @Override public Unbinder bind(Finder finder, ActivityStoreDetail target, Object source) {
    return new StoreDetailActivityBinder<>(target, finder, source);
  }
}
