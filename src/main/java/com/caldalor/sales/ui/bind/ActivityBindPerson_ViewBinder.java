/*
 * Binds ActivityBindPerson for ButterKnife by returning an ActivityBindPersonBinder built from the
 * target, finder and source.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityBindPerson_ViewBinder implements ViewBinder<ActivityBindPerson> {
  @Override public Unbinder bind(Finder finder, ActivityBindPerson target, Object source) {
    return new ActivityBindPersonBinder<>(target, finder, source);
  }
}
