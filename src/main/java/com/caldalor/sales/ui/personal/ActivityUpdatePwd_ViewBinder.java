/*
 * Butter Knife view-binder hook: bind() returns an ActivityUpdatePwdBinder built from target,
 * finder and source as the Unbinder.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityUpdatePwd_ViewBinder implements ViewBinder<ActivityUpdatePwd> {
  @Override
  public Unbinder bind(Finder finder, ActivityUpdatePwd target, Object source) {
    return new ActivityUpdatePwdBinder<>(target, finder, source);
  }
}
