/*
 * Connects ActivityMerchantCheck's search widgets, tip and add layouts, search-key label and
 * pull-to-refresh store list to its fields by resource id. The constructor fills all seven fields
 * in one pass. unbind() clears them and the binder's own target reference, which leaves the binder
 * unusable afterwards.
 */
package com.caldalor.sales.ui.store;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class MerchantCheckActivityBinder<T extends ActivityMerchantCheck> implements Unbinder {
  protected T target;

  public MerchantCheckActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_search = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_searchAction = finder.findRequiredViewAsType(source, R.id.iv_searchAction, "field 'iv_searchAction'", ImageView.class);
    target.edt_search = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.llt_tips = finder.findRequiredViewAsType(source, R.id.llt_tips, "field 'llt_tips'", LinearLayout.class);
    target.llt_add = finder.findRequiredViewAsType(source, R.id.llt_add, "field 'llt_add'", LinearLayout.class);
    target.tv_searchKey = finder.findRequiredViewAsType(source, R.id.tv_searchKey, "field 'tv_searchKey'", TextView.class);
    // lv_stores is typed as the pull-to-refresh library's list view, so the layout must declare
    // that widget, not a plain ListView, under this id.
    target.lv_stores = finder.findRequiredViewAsType(source, R.id.lv_stores, "field 'lv_stores'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_search = null;
    target.iv_searchAction = null;
    target.edt_search = null;
    target.llt_tips = null;
    target.llt_add = null;
    target.tv_searchKey = null;
    target.lv_stores = null;

    this.target = null;
  }
}
