/*
 * Binds the tv_tips text view and the pull-to-refresh contract list into the target and nulls both
 * on unbind.
 */
package com.caldalor.sales.ui.contract;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class ContractsFragmentUnbinder<T extends ContractsFragment> implements Unbinder {
  protected T target;

  public ContractsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_tips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // The lv_contracts field is filled from the ptlv_contracts id, so a layout change must keep
    // that id and not the field's name.
    target.lv_contracts = finder.findRequiredViewAsType(source, R.id.ptlv_contracts, "field 'lv_contracts'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_tips = null;
    target.lv_contracts = null;

    this.target = null;
  }
}
