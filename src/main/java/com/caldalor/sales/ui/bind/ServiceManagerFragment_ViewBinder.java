/*
 * This is the Butter Knife bind entry for ServiceManagerFragment. It returns a new binder that
 * does all lookups in its constructor, and the caller must unbind it once.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceManagerFragment_ViewBinder implements ViewBinder<ServiceManagerFragment> {
  @Override
  public Unbinder bind(Finder finder, ServiceManagerFragment target, Object source) {
    return new ServiceManagerFragmentBinder<>(target, finder, source);
  }
}
