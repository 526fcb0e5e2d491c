/*
 * Sets the count label and pull-to-refresh list of a FactorysActivity from the view source; unbind
 * clears both and then the target.
 */
package com.caldalor.sales.ui.factory;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class FactorysUnbinder<T extends FactorysActivity> implements Unbinder {
  protected T target;

  public FactorysUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class.
    target.tv_sum = finder.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.ptrl_factorys = finder.findRequiredViewAsType(source, R.id.ptrl_factorys, "field 'ptrl_factorys'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sum = null;
    target.ptrl_factorys = null;

    this.target = null;
  }
}
