/*
 * Gives Butter Knife the binder for FragmentStoreEmployees: bind builds a
 * StoreEmployeesFragmentBinder from the target, finder and source and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FragmentStoreEmployees_ViewBinder implements ViewBinder<FragmentStoreEmployees> {
  @Override
  public Unbinder bind(Finder finder, FragmentStoreEmployees target, Object source) {
    return new StoreEmployeesFragmentBinder<>(target, finder, source);
  }
}
