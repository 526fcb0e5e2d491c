/*
 * Binder for ActivityEditContact: the constructor resolves each form view by id and writes it into
 * the activity's package-private fields. unbind sets them all back to null, so the activity no
 * longer refers to its views.
 */
package com.caldalor.sales.ui.contact;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityEditContact_Unbinder<T extends ActivityEditContact> implements Unbinder {
  protected T target;

  public ActivityEditContact_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail at bind time if an id is missing from the layout, and the description
    // string names the field in that error. Inputs are fetched with a type check; the dividers use
    // plain findRequiredView because only View methods such as setBackgroundResource are called on
    // them.
    target.edt_name = finder.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.divider_name = finder.findRequiredView(source, R.id.divider_name, "field 'divider_name'");
    target.edt_position = finder.findRequiredViewAsType(source, R.id.edt_position, "field 'edt_position'", EditText.class);
    target.divider_position = finder.findRequiredView(source, R.id.divider_position, "field 'divider_position'");
    target.edt_cellphone = finder.findRequiredViewAsType(source, R.id.edt_cellphone, "field 'edt_cellphone'", EditText.class);
    target.divider_cellphone = finder.findRequiredView(source, R.id.divider_cellphone, "field 'divider_cellphone'");
    target.edt_phone = finder.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.divider_phone = finder.findRequiredView(source, R.id.divider_phone, "field 'divider_phone'");
    target.edt_wechat = finder.findRequiredViewAsType(source, R.id.edt_wechat, "field 'edt_wechat'", EditText.class);
    target.divider_wechat = finder.findRequiredView(source, R.id.divider_wechat, "field 'divider_wechat'");
    target.edt_email = finder.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.divider_email = finder.findRequiredView(source, R.id.divider_email, "field 'divider_email'");
    target.edt_address = finder.findRequiredViewAsType(source, R.id.edt_address, "field 'edt_address'", EditText.class);
    target.divider_address = finder.findRequiredView(source, R.id.divider_address, "field 'divider_address'");
    target.edt_marks = finder.findRequiredViewAsType(source, R.id.edt_marks, "field 'edt_marks'", EditText.class);
    target.divider_marks = finder.findRequiredView(source, R.id.divider_marks, "field 'divider_marks'");
    // bt_save gets its click listener in initViews, which relies on this binding having already
    // filled the field.
    target.bt_save = finder.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_name = null;
    target.divider_name = null;
    target.edt_position = null;
    target.divider_position = null;
    target.edt_cellphone = null;
    target.divider_cellphone = null;
    target.edt_phone = null;
    target.divider_phone = null;
    target.edt_wechat = null;
    target.divider_wechat = null;
    target.edt_email = null;
    target.divider_email = null;
    target.edt_address = null;
    target.divider_address = null;
    target.edt_marks = null;
    target.divider_marks = null;
    target.bt_save = null;

    // target is cleared last so that the check above detects a repeat call.
    this.target = null;
  }
}
