/*
 * Butter Knife binder for FactoryCertificationActivity: bind returns a
 * FactoryCertificationUnbinder built from the target activity, finder and source.
 */
package com.caldalor.sales.ui.factory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FactoryCertificationActivity_ViewBinder implements ViewBinder<FactoryCertificationActivity> {
  @Override
  public Unbinder bind(Finder finder, FactoryCertificationActivity target, Object source) {
    return new FactoryCertificationUnbinder<>(target, finder, source);
  }
}
