/*
 * Connects ButterKnife binding to ReportIndexActivity by returning a ReportIndexActivityUnbinder
 * made from the target, finder and source.
 */
package com.caldalor.sales.ui.data;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReportIndexActivity_ViewBinder implements ViewBinder<ReportIndexActivity> {
  @Override
  public Unbinder bind(Finder finder, ReportIndexActivity target, Object source) {
    return new ReportIndexActivityUnbinder<>(target, finder, source);
  }
}
