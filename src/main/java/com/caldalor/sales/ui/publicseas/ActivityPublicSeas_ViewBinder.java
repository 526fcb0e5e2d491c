/*
 * Entry point the view binding library calls for ActivityPublicSeas: bind casts the untyped target
 * and hands it to createUnbinder, which builds the PublicSeasUnbinder that does the lookup.
 */
package com.caldalor.sales.ui.publicseas;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityPublicSeas_ViewBinder implements ViewBinder {
  public Unbinder createUnbinder(Finder finder, ActivityPublicSeas target, Object source) {
    return new PublicSeasUnbinder<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder,(ActivityPublicSeas) target, source);
  }
}
