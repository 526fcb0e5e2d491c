/*
 * Binds ten views of ActivityEmployeeInfo to the activity's fields by resource id: seven edit
 * fields, a join-time label, an audit-error label and a modify button. Construction performs every
 * lookup at once, so a layout missing any of these ids fails before the activity uses them.
 * unbind() reverses the assignments and may be called only once.
 */
package com.caldalor.sales.ui.store;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class EmployeeInfoActivityBinder<T extends ActivityEmployeeInfo> implements Unbinder {
  protected T target;

  public EmployeeInfoActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup also checks the view's class, so an id bound to another widget type fails here
    // rather than at first use.
    target.edt_name = finder.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_job = finder.findRequiredViewAsType(source, R.id.edt_job, "field 'edt_job'", EditText.class);
    target.edt_id = finder.findRequiredViewAsType(source, R.id.edt_id, "field 'edt_id'", EditText.class);
    target.tv_joinTime = finder.findRequiredViewAsType(source, R.id.tv_joinTime, "field 'tv_joinTime'", TextView.class);
    target.edt_cellphone = finder.findRequiredViewAsType(source, R.id.edt_cellphone, "field 'edt_cellphone'", EditText.class);
    target.edt_account = finder.findRequiredViewAsType(source, R.id.edt_account, "field 'edt_account'", EditText.class);
    target.edt_cardNo = finder.findRequiredViewAsType(source, R.id.edt_cardNo, "field 'edt_cardNo'", EditText.class);
    target.edt_bankName = finder.findRequiredViewAsType(source, R.id.edt_bankName, "field 'edt_bankName'", EditText.class);
    target.tv_auditError = finder.findRequiredViewAsType(source, R.id.tv_auditError, "field 'tv_auditError'", TextView.class);
    target.btn_modify = finder.findRequiredViewAsType(source, R.id.btn_modify, "field 'btn_modify'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: target is null only after an earlier unbind() has
    // completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_name = null;
    target.edt_job = null;
    target.edt_id = null;
    target.tv_joinTime = null;
    target.edt_cellphone = null;
    target.edt_account = null;
    target.edt_cardNo = null;
    target.edt_bankName = null;
    target.tv_auditError = null;
    target.btn_modify = null;

    this.target = null;
  }
}
