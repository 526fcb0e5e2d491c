/*
 * Gives ButterKnife this screen's binder: bind builds a MerchantDetailActivityBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityMerchantDetail_ViewBinder implements ViewBinder<ActivityMerchantDetail> {
  @Override
  public Unbinder bind(Finder finder, ActivityMerchantDetail target, Object source) {
    return new MerchantDetailActivityBinder<>(target, finder, source);
  }
}
