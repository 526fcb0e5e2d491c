/*
 * Sets the two view fields on a NewTaskActivity when it is constructed, and unbind() sets them
 * back to null. Calling unbind() a second time throws, because the target reference is cleared on
 * the first call.
 */
package com.caldalor.sales.ui.tasks;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;

public class NewTaskActivityUnbinder<T extends NewTaskActivity> implements Unbinder {
  protected T target;

  /**
   * Each view is required. findRequiredViewAsType looks it up in source by id and casts it to the
   * given class, and the quoted field name is used in its error text.
   */
  public NewTaskActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ptrl_tasks = finder.findRequiredViewAsType(source, R.id.ptrl_tasks, "field 'ptrl_tasks'", PullToRefreshListView.class);
    target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a repeated call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrl_tasks = null;
    target.llt_loading = null;

    this.target = null;
  }
}
