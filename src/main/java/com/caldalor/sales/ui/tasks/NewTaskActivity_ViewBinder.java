/*
 * Binds a NewTaskActivity by creating a NewTaskActivityUnbinder from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.tasks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTaskActivity_ViewBinder implements ViewBinder<NewTaskActivity> {
  @Override public Unbinder bind(Finder finder, NewTaskActivity target, Object source) {
    return new NewTaskActivityUnbinder<>(target, finder, source);
  }
}
