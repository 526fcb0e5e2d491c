/*
 * A generated ButterKnife binder: bind hands the target, finder and source to
 * ContractDetailsActivityUnbinder, which returns the unbinder.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContractDetailsActivity_ViewBinder
    implements ViewBinder<ContractDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, ContractDetailsActivity target, Object source) {
    return new ContractDetailsActivityUnbinder<>(target, finder, source);
  }
}
