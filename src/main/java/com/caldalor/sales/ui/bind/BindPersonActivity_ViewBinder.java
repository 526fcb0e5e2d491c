/*
 * ButterKnife entry point for BindPersonActivity: bind casts the target and returns a
 * BindPersonActivityBinder built from the given finder and source.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindPersonActivity_ViewBinder implements ViewBinder {
  public Unbinder createUnbinder(Finder finder,
      final BindPersonActivity target, Object source) {
    return new BindPersonActivityBinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (BindPersonActivity) target, source);
  }
}
