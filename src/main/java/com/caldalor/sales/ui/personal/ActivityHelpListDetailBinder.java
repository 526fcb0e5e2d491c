/*
 * Fills ActivityHelpListDetail's title and content TextView fields from the given source when it
 * is constructed; it binds no clicks. unbind nulls both fields and then the target reference, so
 * calling it twice throws IllegalStateException.
 */
package com.caldalor.sales.ui.personal;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityHelpListDetailBinder<T extends ActivityHelpListDetail> implements Unbinder {
  protected T target;

  public ActivityHelpListDetailBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_help_title = finder.findRequiredViewAsType(source, R.id.tv_help_title, "field 'tv_help_title'", TextView.class);
    target.tv_help_content = finder.findRequiredViewAsType(source, R.id.tv_help_content, "field 'tv_help_content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check comes first, so a repeated unbind leaves the fields untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_help_title = null;
    target.tv_help_content = null;

    this.target = null;
  }
}
