/*
 * Builds an ActivityLoginBinding, which wires the target's views when constructed and is returned
 * as the Unbinder.
 */
package com.caldalor.sales.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityLogin_ViewBinder implements ViewBinder<ActivityLogin> {
  @Override public Unbinder bind(Finder finder, ActivityLogin target, Object source) {
    return new ActivityLoginBinding<>(target, finder, source);
  }
}
