package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Delegates binding to ActivityPersonalInfoBinder, which is returned as the Unbinder.
 */
public final class ActivityPersonalInfo_ViewBinder implements ViewBinder<ActivityPersonalInfo> {
  @Override
  public Unbinder bind(Finder finder, ActivityPersonalInfo target, Object source) {
    return new ActivityPersonalInfoBinder<>(target, finder, source);
  }
}
