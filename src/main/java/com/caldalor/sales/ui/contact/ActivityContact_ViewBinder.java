/*
 * Factory that the binding framework calls for ActivityContact; the view lookups happen in the
 * returned unbinder's constructor.
 */
package com.caldalor.sales.ui.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityContact_ViewBinder implements ViewBinder<ActivityContact> {
  @Override
  public Unbinder bind(Finder finder, ActivityContact target, Object source) {
    return new ActivityContact_Unbinder<>(target, finder, source);
  }
}
