/*
 * Binds a BindPersonActivity's segmented control, view pager and back icon by id. unbind nulls
 * them and then its own target reference, so a repeated unbind fails with an exception.
 */
package com.caldalor.sales.ui.bind;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.SegmentedGroup;

public class BindPersonActivityBinder<T extends BindPersonActivity> implements Unbinder {
  protected T target;

  public BindPersonActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.sg_bind_person = finder.findRequiredViewAsType(source, R.id.sg_bind_person, "field 'sg_bind_person'", SegmentedGroup.class);
    target.vp_bind_person = finder.findRequiredViewAsType(source, R.id.vp_bind_person, "field 'vp_bind_person'", ViewPager.class);
    // This binder attaches no click listener, including to the back icon.
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard catches a second unbind, when there are no bindings left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sg_bind_person = null;
    target.vp_bind_person = null;
    target.iv_back = null;

    this.target = null;
  }
}
