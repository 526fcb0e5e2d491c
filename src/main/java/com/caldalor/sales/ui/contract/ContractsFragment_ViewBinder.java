/*
 * Binds ContractsFragment's views for ButterKnife by returning a new ContractsFragmentUnbinder
 * built from the target, finder and source.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContractsFragment_ViewBinder implements ViewBinder<ContractsFragment> {
  @Override
  public Unbinder bind(Finder finder, ContractsFragment target, Object source) {
    return new ContractsFragmentUnbinder<>(target, finder, source);
  }
}
