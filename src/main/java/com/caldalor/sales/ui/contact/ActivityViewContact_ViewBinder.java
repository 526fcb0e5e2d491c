/*
 * Factory that the binding framework calls for ActivityViewContact; it returns an
 * ActivityViewContactUnbinder built from the target, finder and source.
 */
package com.caldalor.sales.ui.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityViewContact_ViewBinder implements ViewBinder<ActivityViewContact> {
  @Override
  public Unbinder bind(Finder finder, ActivityViewContact target, Object source) {
    return new ActivityViewContactUnbinder<>(target, finder, source);
  }
}
