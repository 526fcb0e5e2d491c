/*
 * Hands ButterKnife's bind request for ActivityForgetPw to an ActivityForgetPwBinding built from
 * the target, finder and source.
 */
package com.caldalor.sales.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityForgetPw_ViewBinder implements ViewBinder<ActivityForgetPw> {
  @Override
  public Unbinder bind(Finder finder, ActivityForgetPw target, Object source) {
    return new ActivityForgetPwBinding<>(target, finder, source);
  }
}
