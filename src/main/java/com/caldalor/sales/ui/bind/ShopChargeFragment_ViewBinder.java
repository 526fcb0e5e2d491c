/*
 * This is the bind entry for ShopChargeFragment. It returns a new ShopChargeFragmentBinder, which
 * binds in its constructor and may be unbound only once.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopChargeFragment_ViewBinder implements ViewBinder<ShopChargeFragment> {
  @Override
  public Unbinder bind(Finder finder, ShopChargeFragment target, Object source) {
    return new ShopChargeFragmentBinder<>(target, finder, source);
  }
}
