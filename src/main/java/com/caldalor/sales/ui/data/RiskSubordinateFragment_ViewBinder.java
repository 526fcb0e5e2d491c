/*
 * Butter Knife view binder for RiskSubordinateFragment: bind casts the untyped target, which must
 * be a RiskSubordinateFragment, and bindFragment returns a RiskSubordinateFragmentUnbinder built
 * from target, finder and source.
 */
package com.caldalor.sales.ui.data;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RiskSubordinateFragment_ViewBinder implements ViewBinder {
  public RiskSubordinateFragment_ViewBinder() {
  }

  public Unbinder bindFragment(Finder finder,RiskSubordinateFragment target, Object source) {
    return new RiskSubordinateFragmentUnbinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (RiskSubordinateFragment) target, source);
  }
}
