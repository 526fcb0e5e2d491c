/*
 * Links ActivityMerchants to ButterKnife's ViewBinder: bind passes target, finder and source to a
 * new MerchantsActivityBinder and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityMerchants_ViewBinder implements ViewBinder<ActivityMerchants> {
  @Override public Unbinder bind(Finder finder, ActivityMerchants target, Object source) {
    return new MerchantsActivityBinder<>(target, finder, source);
  }
}
