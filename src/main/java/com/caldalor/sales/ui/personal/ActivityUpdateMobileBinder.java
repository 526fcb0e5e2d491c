/*
 * Binds ActivityUpdateMobile's et_update_mobile EditText and sends debounced clicks on its submit
 * button to submit. unbind clears the field, detaches the listener and drops the target, and it
 * throws if called again.
 */
package com.caldalor.sales.ui.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityUpdateMobileBinder<T extends ActivityUpdateMobile> implements Unbinder {
  protected T target;

  private View submitView;

  public ActivityUpdateMobileBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_update_mobile = finder.findRequiredViewAsType(source, R.id.et_update_mobile, "field 'et_update_mobile'", EditText.class);
    // Several screens use the same btn_submit id, but the Finder searches only the given source,
    // so only this screen's button is bound.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_update_mobile = null;

    // Removing the listener cuts the path from the button back to the activity through the target
    // captured by the anonymous listener.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
