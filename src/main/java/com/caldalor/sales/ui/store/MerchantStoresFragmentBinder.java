/*
 * Binds FragmentMerchantStores's pull-to-refresh shop list and sum label from the source by
 * resource id when created. unbind() nulls both fields and the target, and a second unbind()
 * throws IllegalStateException.
 */
package com.caldalor.sales.ui.store;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class MerchantStoresFragmentBinder<T extends FragmentMerchantStores> implements Unbinder {
  protected T target;

  public MerchantStoresFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The shop list must be the pull-to-refresh library's list view type for this lookup to
    // succeed.
    target.lv_shops = finder.findRequiredViewAsType(source, R.id.lv_shops, "field 'lv_shops'", PullToRefreshListView.class);
    target.tv_sum = finder.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_shops = null;
    target.tv_sum = null;

    this.target = null;
  }
}
