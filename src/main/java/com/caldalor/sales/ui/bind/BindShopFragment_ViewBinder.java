/*
 * ButterKnife entry point for BindShopFragment: bind casts the target and returns a
 * BindShopFragmentBinder built from the given finder and source.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindShopFragment_ViewBinder implements ViewBinder {
  public Unbinder createUnbinder(Finder finder,
      final BindShopFragment target, Object source) {
    return new BindShopFragmentBinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (BindShopFragment) target, source);
  }
}
