/*
 * A generated ButterKnife binder: bind passes the target, finder and source to
 * ContractInfoFragmentUnbinder and returns it.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContractInfoFragment_ViewBinder
    implements ViewBinder<ContractInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ContractInfoFragment target, Object source) {
    return new ContractInfoFragmentUnbinder<>(target, finder, source);
  }
}
