/*
 * Binds ActivityChoosePeople for ButterKnife by returning an ActivityChoosePeopleBinder built from
 * the target, finder and source.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityChoosePeople_ViewBinder implements ViewBinder<ActivityChoosePeople> {
  @Override public Unbinder bind(Finder finder, ActivityChoosePeople target, Object source) {
    return new ActivityChoosePeopleBinder<>(target, finder, source);
  }
}
