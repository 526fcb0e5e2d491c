/*
 * Butter Knife view-binder hook: bind() wraps the ActivityHelpList target, the finder and the
 * source in an ActivityHelpListBinder and returns that as the Unbinder.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityHelpList_ViewBinder implements ViewBinder<ActivityHelpList> {
  @Override
  public Unbinder bind(Finder finder, ActivityHelpList target, Object source) {
    return new ActivityHelpListBinder<>(target, finder, source);
  }
}
