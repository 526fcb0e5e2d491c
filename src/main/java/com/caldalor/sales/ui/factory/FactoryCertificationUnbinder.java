/*
 * Attaches four views of a FactoryCertificationActivity to the activity's fields: a capture label,
 * a photo image, a photo grid and a submit button. Unbind clears all four and the target.
 */
package com.caldalor.sales.ui.factory;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.NoScrollGridView;

public class FactoryCertificationUnbinder<T extends FactoryCertificationActivity> implements Unbinder {
  protected T target;

  public FactoryCertificationUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_captrue = finder.findRequiredViewAsType(source, R.id.tv_captrue, "field 'tv_captrue'", TextView.class);
    target.iv_photo = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    // The grid is checked against the app's own NoScrollGridView class, so a plain GridView under
    // this id fails the lookup.
    target.gv_photos = finder.findRequiredViewAsType(source, R.id.gv_photos, "field 'gv_photos'", NoScrollGridView.class);
    target.btn_submit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_captrue = null;
    target.iv_photo = null;
    target.gv_photos = null;
    target.btn_submit = null;

    this.target = null;
  }
}
