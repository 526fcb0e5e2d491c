/*
 * Butter Knife binder for FactoryDetailsActivity: bind returns a FactoryDetailsUnbinder built from
 * the target activity, finder and source.
 */
package com.caldalor.sales.ui.factory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FactoryDetailsActivity_ViewBinder implements ViewBinder<FactoryDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, FactoryDetailsActivity target, Object source) {
    return new FactoryDetailsUnbinder<>(target, finder, source);
  }
}
