/*
 * Fills ShopChargeFragment's plv_list field by id and clears it again in unbind. The lookup throws
 * when the view is missing or of the wrong type, and unbind throws once the target is already
 * null.
 */
package com.caldalor.sales.ui.bind;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class ShopChargeFragmentBinder<T extends ShopChargeFragment> implements Unbinder {
  protected T target;

  public ShopChargeFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.plv_list = finder.findRequiredViewAsType(source, R.id.plv_list, "field 'plv_list'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plv_list = null;

    this.target = null;
  }
}
