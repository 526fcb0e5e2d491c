/*
 * Connects Butter Knife's ViewBinder entry point to ActivityCollectionDetailUnbinder, which binds
 * the views and is returned for later unbinding.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityCollectionDetail_ViewBinder implements ViewBinder<ActivityCollectionDetail> {
  @Override
  public Unbinder bind(Finder finder, ActivityCollectionDetail target, Object source) {
    return new ActivityCollectionDetailUnbinder<>(target, finder, source);
  }
}
