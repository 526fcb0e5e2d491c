/*
 * Assigns ActivityMerchantTransfer's title and content edit fields and its submit button from the
 * source by resource id at construction. unbind() then releases all three references and the
 * target, and throws if called after an earlier unbind().
 */
package com.caldalor.sales.ui.store;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class MerchantTransferActivityBinder<T extends ActivityMerchantTransfer> implements Unbinder {
  protected T target;

  public MerchantTransferActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.edt_title = finder.findRequiredViewAsType(source, R.id.edt_title, "field 'edt_title'", EditText.class);
    target.edt_content = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edt_content'", EditText.class);
    // The submit button's id uses the bt_ prefix, so a layout that names it btn_submit would fail
    // this lookup.
    target.bt_submit = finder.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_title = null;
    target.edt_content = null;
    target.bt_submit = null;

    this.target = null;
  }
}
