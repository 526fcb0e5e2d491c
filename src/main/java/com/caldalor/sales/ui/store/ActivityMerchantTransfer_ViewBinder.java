/*
 * Gives ButterKnife this screen's binder: bind builds a MerchantTransferActivityBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityMerchantTransfer_ViewBinder implements ViewBinder<ActivityMerchantTransfer> {
  @Override
  public Unbinder bind(Finder finder, ActivityMerchantTransfer target, Object source) {
    return new MerchantTransferActivityBinder<>(target, finder, source);
  }
}
