/*
 * Butter Knife view binder for RiskTeamFragment: bind casts the untyped target, which must be a
 * RiskTeamFragment, and bindFragment wraps it with finder and source in a
 * RiskTeamFragmentUnbinder.
 */
package com.caldalor.sales.ui.data;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RiskTeamFragment_ViewBinder implements ViewBinder {
  public RiskTeamFragment_ViewBinder() {
  }

  public Unbinder bindFragment(Finder finder,RiskTeamFragment target, Object source) {
    return new RiskTeamFragmentUnbinder<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (RiskTeamFragment) target, source);
  }
}
