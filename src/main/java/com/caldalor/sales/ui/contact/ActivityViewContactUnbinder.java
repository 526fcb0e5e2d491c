/*
 * Generated-style Butter Knife unbinder for the contact view screen. The constructor looks up ten
 * required views in the source and stores them on the target activity's fields. unbind() later
 * sets those fields back to null. Each instance can unbind only once.
 */
package com.caldalor.sales.ui.contact;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityViewContactUnbinder<T extends ActivityViewContact> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType call resolves one id against the source and casts it to the given
   * class. A missing view makes the lookup fail here with its quoted field name, so a layout
   * without any of these ids cannot bind.
   */
  public ActivityViewContactUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_position = finder.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_cellphone = finder.findRequiredViewAsType(source, R.id.tv_cellphone, "field 'tv_cellphone'", TextView.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_wechat = finder.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
    target.tv_email = finder.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    // The tv_remark field is filled from the view whose id is tv_marks.
    target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_marks, "field 'tv_remark'", TextView.class);
    target.tv_storename = finder.findRequiredViewAsType(source, R.id.tv_storename, "field 'tv_storename'", TextView.class);
    target.tv_address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.bt_save = finder.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_position = null;
    target.tv_cellphone = null;
    target.tv_phone = null;
    target.tv_wechat = null;
    target.tv_email = null;
    target.tv_remark = null;
    target.tv_storename = null;
    target.tv_address = null;
    target.bt_save = null;
    // Clearing target is what marks this binder as used and releases the activity reference.
    this.target = null;
  }
}
