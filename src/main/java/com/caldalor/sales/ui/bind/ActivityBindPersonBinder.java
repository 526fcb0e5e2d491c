/*
 * Connects an ActivityBindPerson to its layout through Butter Knife. The constructor fills the
 * target's list field and three text-view fields by id. It also attaches debounced click listeners
 * to three views, and each listener passes the clicked view to the target's onMyClick. unbind
 * reverses all of this and may be called only once.
 */
package com.caldalor.sales.ui.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.NoScrollListView;

public class ActivityBindPersonBinder<T extends ActivityBindPerson> implements Unbinder {
  protected T target;

  private View chooseShopView;

  private View outletManagerView;

  private View submitView;

  public ActivityBindPersonBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // text names the member in that error.
    target.lv_servermanager = finder.findRequiredViewAsType(source, R.id.lv_servermanager, "field 'lv_servermanager'", NoScrollListView.class);
    target.tv_outlet_name = finder.findRequiredViewAsType(source, R.id.tv_outlet_name, "field 'tv_outlet_name'", TextView.class);
    target.tv_outlet_manager = finder.findRequiredViewAsType(source, R.id.tv_outlet_manager, "field 'tv_outlet_manager'", TextView.class);
    target.tv_outlet_code = finder.findRequiredViewAsType(source, R.id.tv_outlet_code, "field 'tv_outlet_code'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_choose_shop, "method 'onMyClick'");
    // The target has no field for this view, so it is kept here only so that unbind can remove its
    // listener.
    chooseShopView = view;
    // The debouncing listener ignores a second click that arrives before its posted re-enable
    // runs, so a double tap runs onMyClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_outlet_manager, "method 'onMyClick'");
    outletManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onMyClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_servermanager = null;
    target.tv_outlet_name = null;
    target.tv_outlet_manager = null;
    target.tv_outlet_code = null;

    chooseShopView.setOnClickListener(null);
    chooseShopView = null;
    outletManagerView.setOnClickListener(null);
    outletManagerView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
