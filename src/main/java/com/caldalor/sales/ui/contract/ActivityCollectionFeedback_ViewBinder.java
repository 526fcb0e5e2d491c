/*
 * Connects Butter Knife's ViewBinder entry point to ActivityCollectionFeedbackUnbinder, which
 * binds this screen's views and is returned for unbinding.
 */
package com.caldalor.sales.ui.contract;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityCollectionFeedback_ViewBinder implements ViewBinder<ActivityCollectionFeedback> {
  @Override
  public Unbinder bind(Finder finder, ActivityCollectionFeedback target, Object source) {
    return new ActivityCollectionFeedbackUnbinder<>(target, finder, source);
  }
}
