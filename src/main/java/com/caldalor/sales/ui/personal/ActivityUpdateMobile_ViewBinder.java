/*
 * Butter Knife view-binder hook: bind() returns an ActivityUpdateMobileBinder made from the
 * target, finder and source as the Unbinder.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityUpdateMobile_ViewBinder implements ViewBinder<ActivityUpdateMobile> {
  @Override
  public Unbinder bind(Finder finder, ActivityUpdateMobile target, Object source) {
    return new ActivityUpdateMobileBinder<>(target, finder, source);
  }
}
