/*
 * ButterKnife entry point for ActivityChooseShop: bind casts the target and returns an
 * ActivityChooseShopBinder built from the given finder and source.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityChooseShop_ViewBinder implements ViewBinder {
  public Unbinder createUnbinder(Finder finder,
      final ActivityChooseShop target, Object source) {
    return new ActivityChooseShopBinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (ActivityChooseShop) target, source);
  }
}
