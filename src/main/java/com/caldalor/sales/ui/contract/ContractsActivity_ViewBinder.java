/*
 * Binds ContractsActivity's views for ButterKnife by returning a new ContractsActivityUnbinder
 * built from the target, finder and source.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContractsActivity_ViewBinder implements ViewBinder<ContractsActivity> {
  @Override
  public Unbinder bind(Finder finder, ContractsActivity target, Object source) {
    return new ContractsActivityUnbinder<>(target, finder, source);
  }
}
