/*
 * Hands ButterKnife a StoresActivityBinder built from the target activity, the finder and the
 * source so its views get bound.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityStores_ViewBinder implements ViewBinder<ActivityStores> {
  @Override public Unbinder bind(Finder finder, ActivityStores target, Object source) {
    return new StoresActivityBinder<>(target, finder, source);
  }
}
