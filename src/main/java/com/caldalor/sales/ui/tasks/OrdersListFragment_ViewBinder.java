/*
 * Creates an OrdersListFragmentUnbinder that binds the fragment's annotated views from the given
 * source.
 */
package com.caldalor.sales.ui.tasks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrdersListFragment_ViewBinder implements ViewBinder<OrdersListFragment> {
  @Override
  public Unbinder bind(Finder finder, OrdersListFragment target, Object source) {
    return new OrdersListFragmentUnbinder<>(target, finder, source);
  }
}
