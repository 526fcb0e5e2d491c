/*
 * Butter Knife view-binder hook: bind() builds an ActivitySettingBinder from target, finder and
 * source and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivitySetting_ViewBinder implements ViewBinder<ActivitySetting> {
  @Override
  public Unbinder bind(Finder finder, ActivitySetting target, Object source) {
    return new ActivitySettingBinder<>(target, finder, source);
  }
}
