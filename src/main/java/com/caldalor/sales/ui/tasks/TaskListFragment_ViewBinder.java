package com.caldalor.sales.ui.tasks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; the views are bound and cleared in TaskListBinder.
 */
public final class TaskListFragment_ViewBinder implements ViewBinder<TaskListFragment> {
  @Override
  public Unbinder bind(Finder finder, TaskListFragment target, Object source) {
    return new TaskListBinder<>(target, finder, source);
  }
}
