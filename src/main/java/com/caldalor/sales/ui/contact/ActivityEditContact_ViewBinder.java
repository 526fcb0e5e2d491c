/*
 * Factory that the binding framework calls for ActivityEditContact; all view lookups happen in the
 * returned unbinder's constructor.
 */
package com.caldalor.sales.ui.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityEditContact_ViewBinder implements ViewBinder<ActivityEditContact> {
  @Override
  public Unbinder bind(Finder finder, ActivityEditContact target, Object source) {
    return new ActivityEditContact_Unbinder<>(target, finder, source);
  }
}
