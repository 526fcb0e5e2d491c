/*
 * Gives ButterKnife the binder for ActivityCollections: bind wraps the target, finder and source
 * in an ActivityCollectionsUnbinder and returns it.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityCollections_ViewBinder implements ViewBinder<ActivityCollections> {
  @Override public Unbinder bind(Finder finder, ActivityCollections target, Object source) {
    return new ActivityCollectionsUnbinder<>(target, finder, source);
  }
}
