/*
 * Adapts ButterKnife's untyped bind call for BanksActivity by casting the target and creating its
 * BanksActivityUnbinder.
 */
package com.caldalor.sales.ui.factory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BanksActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A ClassCastException occurs here if the target is not a BanksActivity.
    return createUnbinder(finder, (BanksActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, BanksActivity target, Object source) {
    return new BanksActivityUnbinder<>(target, finder, source);
  }
}
