/*
 * Stores the pull-to-refresh list in ActivityHelpList's lv_help_info field on construction and
 * clears it in unbind. A missing or wrongly typed view fails at construction, and a second unbind
 * throws IllegalStateException.
 */
package com.caldalor.sales.ui.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class ActivityHelpListBinder<T extends ActivityHelpList> implements Unbinder {
  protected T target;

  public ActivityHelpListBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_help_info = finder.findRequiredViewAsType(source, R.id.lv_help_info, "field 'lv_help_info'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_help_info = null;

    this.target = null;
  }
}
