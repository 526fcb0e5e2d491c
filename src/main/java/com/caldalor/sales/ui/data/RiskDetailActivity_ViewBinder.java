/*
 * Butter Knife view binder for RiskDetailActivity: bind passes the target, finder and source to a
 * new RiskDetailActivityUnbinder and returns it.
 */
package com.caldalor.sales.ui.data;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RiskDetailActivity_ViewBinder implements ViewBinder<RiskDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, RiskDetailActivity target, Object source) {
    return new RiskDetailActivityUnbinder<>(target, finder, source);
  }
}
