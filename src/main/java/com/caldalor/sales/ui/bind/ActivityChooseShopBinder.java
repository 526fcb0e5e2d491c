/*
 * Binds an ActivityChooseShop's pull-to-refresh shop list, search box, search icon and data and
 * no-data layouts. A click on the search icon calls the target's onSearch through a debounced
 * listener. unbind clears those fields, detaches the listener and drops the target, and calling it
 * twice throws.
 */
package com.caldalor.sales.ui.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class ActivityChooseShopBinder<T extends ActivityChooseShop> implements Unbinder {
  protected T target;

  private View searchClickView;

  public ActivityChooseShopBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lv_shop = finder.findRequiredViewAsType(source, R.id.lv_shop, "field 'lv_shop'", PullToRefreshListView.class);
    target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The search icon is looked up once and then cast, so the same view is both the img_search
    // field and the click source. castView throws if that view is not an ImageView.
    view = finder.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'onSearch'");
    target.img_search = finder.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_data = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_shop = null;
    target.et_search = null;
    target.img_search = null;
    target.ll_no_data = null;
    target.ll_data = null;

    // The listener is removed through the saved reference, because the target's img_search field
    // was already nulled above.
    searchClickView.setOnClickListener(null);
    searchClickView = null;

    this.target = null;
  }
}
