/*
 * Assigns six views of an OrdersListFragment from source when it is constructed: the loading
 * layout, search bar, pull-to-refresh list, search field, months label and search-action icon.
 * unbind() nulls the same six fields and then drops the target, so any later unbind() throws. The
 * fields must keep the names and types given here, and a missing id fails during construction.
 */
package com.caldalor.sales.ui.tasks;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;

public class OrdersListFragmentUnbinder<T extends OrdersListFragment> implements Unbinder {
  protected T target;

  public OrdersListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
    target.rlt_search = finder.findRequiredViewAsType(source, R.id.rlt_search, "field 'rlt_search'", RelativeLayout.class);
    target.ptrl_tasks = finder.findRequiredViewAsType(source, R.id.ptrl_tasks, "field 'ptrl_tasks'", PullToRefreshListView.class);
    target.edt_search = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.tv_months = finder.findRequiredViewAsType(source, R.id.tv_months, "field 'tv_months'", TextView.class);
    target.iv_searchAction = finder.findRequiredViewAsType(source, R.id.iv_searchAction, "field 'iv_searchAction'", ImageView.class);
  }

  /**
   * Clearing the fields lets the fragment's views be collected after its view is destroyed. It
   * also means fragment code that runs after unbind() sees null views.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llt_loading = null;
    target.rlt_search = null;
    target.ptrl_tasks = null;
    target.edt_search = null;
    target.tv_months = null;
    target.iv_searchAction = null;

    // Nulling the target last makes the check above fail on any repeat call, and the views are
    // already cleared by this point.
    this.target = null;
  }
}
