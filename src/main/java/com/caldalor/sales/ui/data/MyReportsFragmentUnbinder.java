/*
 * Wires each view field of a MyReportsFragment to the view with the matching id found in the given
 * source, and clears those fields again on unbind. The constructor does all the binding at once
 * through Butter Knife's Finder, so the fragment's fields are set as soon as this object exists.
 * unbind must be called at most once: it nulls every field it set and then drops the target.
 */
package com.caldalor.sales.ui.data;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.NoScrollListView;
import com.caldalor.sales.view.SegmentedGroup;

public class MyReportsFragmentUnbinder<T extends MyReportsFragment> implements Unbinder {
  /**
   * Held only between binding and unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  public MyReportsFragmentUnbinder(T target,Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view has another type,
    // Butter Knife throws with the field name in its message, and binding stops at that field.
    target.ptrl_reports = finder.findRequiredViewAsType(source, R.id.ptrl_reports, "field 'ptrl_reports'", PullToRefreshScrollView.class);
    target.lv_summerias = finder.findRequiredViewAsType(source, R.id.lv_summerias, "field 'lv_summerias'", NoScrollListView.class);
    target.lv_reports = finder.findRequiredViewAsType(source, R.id.lv_reports, "field 'lv_reports'", NoScrollListView.class);
    target.iv_calendar = finder.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
    target.iv_return = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
    target.iv_time = finder.findRequiredViewAsType(source, R.id.iv_time, "field 'iv_time'", ImageView.class);
    target.tv_refresh = finder.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.tv_tips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_head = finder.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
    target.sg_type = finder.findRequiredViewAsType(source, R.id.sg_type, "field 'sg_type'", SegmentedGroup.class);
    target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrl_reports = null;
    target.lv_summerias = null;
    target.lv_reports = null;
    target.iv_calendar = null;
    target.iv_return = null;
    target.iv_time = null;
    target.tv_refresh = null;
    target.tv_tips = null;
    target.tv_head = null;
    target.sg_type = null;
    target.llt_loading = null;

    this.target = null;
  }
}
