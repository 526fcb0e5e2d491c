/*
 * Binds the three text views of the customer edit screen into the target and nulls them on unbind.
 * tv_name is taken from the tv_occupation id.
 */
package com.caldalor.sales.ui.contract;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class CustomerEditFragmentUnbinder<T extends CustomerEditFragment> implements Unbinder {
  protected T target;

  public CustomerEditFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tv_name'", TextView.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_remark = null;

    this.target = null;
  }
}
