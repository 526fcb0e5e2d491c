/*
 * ButterKnife entry point for BindShopActivity: bind casts the target and returns a
 * BindShopActivityBinder built from the given finder and source.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindShopActivity_ViewBinder implements ViewBinder {
  public Unbinder createUnbinder(Finder finder,
      final BindShopActivity target, Object source) {
    return new BindShopActivityBinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (BindShopActivity) target, source);
  }
}
