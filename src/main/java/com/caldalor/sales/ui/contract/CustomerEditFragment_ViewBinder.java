/*
 * Implements ViewBinder for CustomerEditFragment by building a CustomerEditFragmentUnbinder, which
 * does the view lookups in its constructor and is returned for later unbinding.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CustomerEditFragment_ViewBinder implements ViewBinder<CustomerEditFragment> {
  @Override
  public Unbinder bind(Finder finder, CustomerEditFragment target, Object source) {
    return new CustomerEditFragmentUnbinder<>(target, finder, source);
  }
}
