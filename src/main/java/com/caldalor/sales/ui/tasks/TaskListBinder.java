/*
 * Looks up nine views of the task list fragment by id and assigns them to its fields as soon as
 * the binder is constructed. unbind() sets the same nine fields to null and drops the target, so
 * it works once per binder, and a second call throws IllegalStateException.
 */
package com.caldalor.sales.ui.tasks;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.SegmentedGroup;

/**
 * Binds and unbinds the views of {@link TaskListFragment}.
 */
public class TaskListBinder<T extends TaskListFragment> implements Unbinder {
  /**
   * A null value after unbind() is what the guard in unbind() checks.
   */
  protected T target;
  
  /**
   * The source is handed to the Finder for every lookup, and each required lookup names its field
   * in the text it reports for a missing id.
   */
  public TaskListBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.iv_searchAction = finder.findRequiredViewAsType(source, R.id.iv_searchAction, "field 'iv_searchAction'", ImageView.class);
    target.iv_dot = finder.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", ImageView.class);
    target.tv_months = finder.findRequiredViewAsType(source, R.id.tv_months, "field 'tv_months'", TextView.class);
    target.sg_types = finder.findRequiredViewAsType(source, R.id.sg_types, "field 'sg_types'", SegmentedGroup.class);
    target.edt_search = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.ptrl_tasks = finder.findRequiredViewAsType(source, R.id.ptrl_tasks, "field 'ptrl_tasks'", PullToRefreshListView.class);
    target.llt_tabs = finder.findRequiredViewAsType(source, R.id.llt_tabs, "field 'llt_tabs'", LinearLayout.class);
    target.rlt_search = finder.findRequiredViewAsType(source, R.id.rlt_search, "field 'rlt_search'", RelativeLayout.class);
    target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Stops a repeated unbind() call once the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_searchAction = null;
    target.iv_dot = null;
    target.tv_months = null;
    target.sg_types = null;
    target.edt_search = null;
    target.ptrl_tasks = null;
    target.llt_tabs = null;
    target.rlt_search = null;
    target.llt_loading = null;
    // Releasing the target last leaves every field already nulled before a later call could reach
    // the guard.
    this.target = null;
  }
}
