/*
 * Butter Knife view binder for TaskDetailActivity; it delegates binding of the target's views to a
 * TaskDetailBinder built from the finder and source.
 */
package com.caldalor.sales.ui.tasks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaskDetailActivity_ViewBinder implements ViewBinder<TaskDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, TaskDetailActivity target, Object source) {
    return new TaskDetailBinder<>(target, finder, source);
  }
}
