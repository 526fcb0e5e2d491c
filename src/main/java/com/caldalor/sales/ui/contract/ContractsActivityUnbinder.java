/*
 * Binds the contracts screen's loading layout, header, title, search field, cancel icon, tab strip
 * and pager into the target. It also attaches click handlers to four views: the title and cancel
 * icon, which are stored as fields too, and the date and return icons, which are not. The handlers
 * call onHeadClick, onCancelClick, onCalendarClick and onBack with no arguments, so each source
 * needs its own method on the target. Unbind nulls the seven fields, then removes the four
 * listeners through the references held here.
 */
package com.caldalor.sales.ui.contract;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.ContractsTabStrip;
import com.caldalor.sales.view.LoadingLayout;

// Generated code from Butter Knife. Do not modify!
public class ContractsActivityUnbinder<T extends ContractsActivity> implements Unbinder {
  protected T target;

  /**
   * These raw views are kept only so that unbind can remove their listeners. calendarView and
   * backView are the only handles to those two icons.
   */
  private View headTitleView;

  private View cancelView;

  private View calendarView;

  private View backView;

  public ContractsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if its id is missing, so the layout must
    // contain all nine ids used here.
    target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
    target.rlt_head = finder.findRequiredViewAsType(source, R.id.rlt_head, "field 'rlt_head'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.tv_headTitle, "field 'tv_headTitle' and method 'onHeadClick'");
    target.tv_headTitle = finder.castView(view, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    headTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    target.edt_search = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'onCancelClick'");
    target.iv_cancel = finder.castView(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    target.tabStrip = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabStrip'", ContractsTabStrip.class);
    // The pager field comes from the vp_contracts id and the tab strip from the tabs id, neither
    // of which matches its field name.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.vp_contracts, "field 'viewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.iv_date, "method 'onCalendarClick'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCalendarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_return, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llt_loading = null;
    target.rlt_head = null;
    target.tv_headTitle = null;
    target.edt_search = null;
    target.iv_cancel = null;
    target.tabStrip = null;
    target.viewPager = null;

    // The listeners capture the constructor's target, so they are removed explicitly. Without
    // this, a click after unbind would still reach the old target.
    headTitleView.setOnClickListener(null);
    headTitleView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
