/*
 * Butter Knife view-binder hook: bind() wraps the ActivityHelp target, finder and source in an
 * ActivityHelpBinder and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityHelp_ViewBinder implements ViewBinder<ActivityHelp> {
  @Override
  public Unbinder bind(Finder finder, ActivityHelp target, Object source) {
    return new ActivityHelpBinder<>(target, finder, source);
  }
}
