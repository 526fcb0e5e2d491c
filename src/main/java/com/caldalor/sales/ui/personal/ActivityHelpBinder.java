/*
 * Binds the views of an ActivityHelp and routes two of its clicks. The constructor looks up two
 * text fields, the add-picture image, the horizontal list and the count label, and stores each in
 * the matching field on the target. It also attaches debounced listeners that call onHelpAddPic
 * and onSubmitClick, so a rapid double tap fires the handler once. unbind undoes all of this and
 * may run only once, because it nulls target at the end and a second call throws.
 */
package com.caldalor.sales.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.HorizontalListView;

public class ActivityHelpBinder<T extends ActivityHelp> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener, since unbind nulls target.iv_help_add before it
   * reaches the listener step.
   */
  private View addPicView;
  private View submitView;

  public ActivityHelpBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_help_title = finder.findRequiredViewAsType(source, R.id.et_help_title, "field 'et_help_title'", TextView.class);
    target.et_help_content = finder.findRequiredViewAsType(source, R.id.et_help_content, "field 'et_help_content'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is an ImageView. A missing id or a wrong type fails with the quoted description.
    view = finder.findRequiredView(source, R.id.iv_help_add, "field 'iv_help_add' and method 'onHelpAddPic'");
    target.iv_help_add = finder.castView(view, R.id.iv_help_add, "field 'iv_help_add'", ImageView.class);
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpAddPic();
      }
    });
    target.hlv_help = finder.findRequiredViewAsType(source, R.id.hlv_help, "field 'hlv_help'", HorizontalListView.class);
    target.tv_count_txt = finder.findRequiredViewAsType(source, R.id.tv_count_txt, "field 'tv_count_txt'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so this check fails before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_help_title = null;
    target.et_help_content = null;
    target.iv_help_add = null;
    target.hlv_help = null;
    target.tv_count_txt = null;

    // Each anonymous listener captures the target, so removing it stops the view from keeping the
    // activity reachable.
    addPicView.setOnClickListener(null);
    addPicView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
