/*
 * Handles ButterKnife's bind call for a FargmentPersonal by returning a new
 * FragmentPersonalUnbinder built from the same target, finder and source.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FargmentPersonal_ViewBinder implements ViewBinder<FargmentPersonal> {
  @Override
  public Unbinder bind(Finder finder, FargmentPersonal target, Object source) {
    return new FragmentPersonalUnbinder<>(target, finder, source);
  }
}
