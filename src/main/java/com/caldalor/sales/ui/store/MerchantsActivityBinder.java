/*
 * Binds eleven views of ActivityMerchants to its fields by resource id: sort, area and filter
 * labels, cancel, search and add-store icons, a sum label, a search field, a pull-to-refresh store
 * list, a content frame and a title divider. All lookups happen in the constructor, so the
 * activity's fields are set only once this object exists. unbind() nulls each of them and the
 * stored target. StoresActivityBinder binds the same set of ids in a different order.
 */
package com.caldalor.sales.ui.store;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class MerchantsActivityBinder<T extends ActivityMerchants> implements Unbinder {
  protected T target;

  public MerchantsActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_sort = finder.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.tv_area = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_filter = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.iv_cancel = finder.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.iv_search = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_addStore = finder.findRequiredViewAsType(source, R.id.iv_addStore, "field 'iv_addStore'", ImageView.class);
    target.tv_sum = finder.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.edt_search = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.lv_stores = finder.findRequiredViewAsType(source, R.id.lv_stores, "field 'lv_stores'", PullToRefreshListView.class);
    target.fl_content = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    // divider_title is looked up without a type, so the field holds a plain View.
    target.divider_title = finder.findRequiredView(source, R.id.divider_title, "field 'divider_title'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice is treated as an error, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sort = null;
    target.tv_area = null;
    target.tv_filter = null;
    target.iv_cancel = null;
    target.iv_search = null;
    target.iv_addStore = null;
    target.tv_sum = null;
    target.edt_search = null;
    target.lv_stores = null;
    target.fl_content = null;
    target.divider_title = null;

    this.target = null;
  }
}
