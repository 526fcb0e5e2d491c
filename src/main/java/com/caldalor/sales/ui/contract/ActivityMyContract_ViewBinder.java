/*
 * Gives ButterKnife the binder for ActivityMyContract: bind wraps the target, finder and source in
 * an ActivityMyContractUnbinder and returns it.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityMyContract_ViewBinder implements ViewBinder<ActivityMyContract> {
  @Override public Unbinder bind(Finder finder, ActivityMyContract target, Object source) {
    return new ActivityMyContractUnbinder<>(target, finder, source);
  }
}
