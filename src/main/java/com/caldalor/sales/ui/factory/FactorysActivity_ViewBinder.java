/*
 * Butter Knife's binder for FactorysActivity: bind creates a FactorysUnbinder, which looks up the
 * views and later clears them.
 */
package com.caldalor.sales.ui.factory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FactorysActivity_ViewBinder implements ViewBinder<FactorysActivity> {
  @Override
  public Unbinder bind(Finder finder, FactorysActivity target, Object source) {
    return new FactorysUnbinder<>(target, finder, source);
  }
}
