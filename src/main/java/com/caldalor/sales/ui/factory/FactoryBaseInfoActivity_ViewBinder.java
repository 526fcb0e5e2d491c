/*
 * Adapts ButterKnife's untyped bind call for FactoryBaseInfoActivity by casting the target and
 * returning a new FactoryBaseInfoUnbinder.
 */
package com.caldalor.sales.ui.factory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FactoryBaseInfoActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The returned Unbinder is what the activity must call to release the views.
    return createUnbinder(finder, (FactoryBaseInfoActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, FactoryBaseInfoActivity target, Object source) {
    return new FactoryBaseInfoUnbinder<>(target, finder, source);
  }
}
