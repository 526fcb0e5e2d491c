/*
 * Butter Knife view-binder hook: bind() passes the target activity, the finder and the view source
 * to a new ActivityHelpListDetailBinder and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityHelpListDetail_ViewBinder implements ViewBinder<ActivityHelpListDetail> {
  @Override
  public Unbinder bind(Finder finder, ActivityHelpListDetail target, Object source) {
    return new ActivityHelpListDetailBinder<>(target, finder, source);
  }
}
