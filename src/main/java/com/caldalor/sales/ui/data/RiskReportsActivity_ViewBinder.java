/*
 * Butter Knife view binder for RiskReportsActivity: bind passes the target, finder and source to a
 * new RiskReportsActivityUnbinder and returns it.
 */
package com.caldalor.sales.ui.data;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RiskReportsActivity_ViewBinder implements ViewBinder<RiskReportsActivity> {
  @Override
  public Unbinder bind(Finder finder, RiskReportsActivity target, Object source) {
    return new RiskReportsActivityUnbinder<>(target, finder, source);
  }
}
