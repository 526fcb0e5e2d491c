/*
 * Binds the pull-to-refresh notice list into the notice screen's field by id; on unbind it clears
 * that field and the target.
 */
package com.caldalor.sales.ui.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class ActivityNoticeUnbinder<T extends ActivityNotice> implements Unbinder {
  protected T target;

  public ActivityNoticeUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_notice = finder.findRequiredViewAsType(source, R.id.lv_notice, "field 'lv_notice'", PullToRefreshListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_notice = null;

    this.target = null;
  }
}
