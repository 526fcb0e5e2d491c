/*
 * Binds the four text views of the notice detail screen into its fields by id, and clears them
 * again on unbind.
 */
package com.caldalor.sales.ui.notice;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityNoticeDetailUnbinder<T extends ActivityNoticeDetail> implements Unbinder {
  protected T target;

  public ActivityNoticeDetailUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted field name is used in the error
    // raised when it does not.
    target.tv_notice_title = finder.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tv_notice_title'", TextView.class);
    target.tv_notice_day = finder.findRequiredViewAsType(source, R.id.tv_notice_day, "field 'tv_notice_day'", TextView.class);
    target.tv_notice_time = finder.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tv_notice_time'", TextView.class);
    target.tv_notice_content = finder.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tv_notice_content'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_notice_title = null;
    target.tv_notice_day = null;
    target.tv_notice_time = null;
    target.tv_notice_content = null;

    this.target = null;
  }
}
