/*
 * Binds the my-contract screen's two filter rows, its status, sort and count labels, the contract
 * list, a divider and the ll_no_contract layout to the target, and routes clicks from three views
 * to the target's single onBindClick handler. The constructor keeps its own references to those
 * three views so that unbind can detach their listeners after nulling the target's fields. Every
 * listener passes the clicked view through, so onBindClick must tell the sources apart by view id.
 */
package com.caldalor.sales.ui.contract;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityMyContractUnbinder<T extends ActivityMyContract> implements Unbinder {
  protected T target;

  /**
   * These raw references are kept because unbind nulls the target's fields first but still has to
   * remove the listeners. tv_apply_contract has no field on the target, so applyButton is its only
   * handle.
   */
  private View statusView;

  private View styleView;

  private View applyButton;

  public ActivityMyContractUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first so the same object can be cast into the typed
    // field and also receive the listener. castView throws if it is not a LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_contract_status, "field 'll_contract_status' and method 'onBindClick'");
    target.ll_contract_status = finder.castView(view, R.id.ll_contract_status, "field 'll_contract_status'", LinearLayout.class);
    statusView = view;
    // The anonymous listener captures the constructor's target parameter, not this.target. Only
    // removing the listener in unbind stops it from calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_contract_style, "field 'll_contract_style' and method 'onBindClick'");
    target.ll_contract_style = finder.castView(view, R.id.ll_contract_style, "field 'll_contract_style'", LinearLayout.class);
    styleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    target.tv_contract_status = finder.findRequiredViewAsType(source, R.id.tv_contract_status, "field 'tv_contract_status'", TextView.class);
    target.tv_contract_sort = finder.findRequiredViewAsType(source, R.id.tv_contract_sort, "field 'tv_contract_sort'", TextView.class);
    target.tv_contract_count = finder.findRequiredViewAsType(source, R.id.tv_contract_count, "field 'tv_contract_count'", TextView.class);
    target.lv_contract = finder.findRequiredViewAsType(source, R.id.lv_contract, "field 'lv_contract'", PullToRefreshListView.class);
    target.divider_title = finder.findRequiredView(source, R.id.divider_title, "field 'divider_title'");
    target.ll_no_contract = finder.findRequiredViewAsType(source, R.id.ll_no_contract, "field 'll_no_contract'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_apply_contract, "method 'onBindClick'");
    applyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_contract_status = null;
    target.ll_contract_style = null;
    target.tv_contract_status = null;
    target.tv_contract_sort = null;
    target.tv_contract_count = null;
    target.lv_contract = null;
    target.divider_title = null;
    target.ll_no_contract = null;

    statusView.setOnClickListener(null);
    statusView = null;
    styleView.setOnClickListener(null);
    styleView = null;
    applyButton.setOnClickListener(null);
    applyButton = null;

    this.target = null;
  }
}
