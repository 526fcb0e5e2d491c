/*
 * Entry point the view binding library calls for ActivityEmployeeInfo: bind casts the untyped
 * target, so a target of another type throws ClassCastException, and createUnbinder builds the
 * binder that does the lookups.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityEmployeeInfo_ViewBinder implements ViewBinder {
  public Unbinder createUnbinder(Finder finder, ActivityEmployeeInfo target, Object source) {
    return new EmployeeInfoActivityBinder<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder,(ActivityEmployeeInfo) target, source);
  }
}
