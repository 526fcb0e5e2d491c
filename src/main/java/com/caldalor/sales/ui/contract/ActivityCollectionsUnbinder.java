/*
 * Binds the pull-to-refresh contract list and the tv_nomore text view into the target and releases
 * both on unbind. No listeners are attached, so unbind only nulls fields.
 */
package com.caldalor.sales.ui.contract;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityCollectionsUnbinder<T extends ActivityCollections> implements Unbinder {
  protected T target;

  public ActivityCollectionsUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_contracts = finder.findRequiredViewAsType(source, R.id.lv_contracts, "field 'lv_contracts'", PullToRefreshListView.class);
    target.tv_nomore = finder.findRequiredViewAsType(source, R.id.tv_nomore, "field 'tv_nomore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The field is null only after an earlier call has completed, so this rejects a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_contracts = null;
    target.tv_nomore = null;

    this.target = null;
  }
}
