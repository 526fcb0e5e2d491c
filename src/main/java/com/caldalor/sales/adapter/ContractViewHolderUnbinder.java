/*
 * Fills and later clears the five view fields of an AdapterContract.ViewHolder. The constructor
 * keeps the holder and assigns each field from the view found by id in source. unbind nulls the
 * same fields and drops the holder, so it can run only once.
 */
package com.caldalor.sales.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ContractViewHolderUnbinder<T extends AdapterContract.ViewHolder> implements Unbinder {
  protected T target;

  public ContractViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails on an absent id or a wrong view type; the quoted text names the
    // field in that error.
    target.tv_contract_number = finder.findRequiredViewAsType(source, R.id.tv_contract_number, "field 'tv_contract_number'", TextView.class);
    target.tv_associate_business = finder.findRequiredViewAsType(source, R.id.tv_associate_business, "field 'tv_associate_business'", TextView.class);
    target.img_mark_icon = finder.findRequiredViewAsType(source, R.id.img_mark_icon, "field 'img_mark_icon'", ImageView.class);
    target.tv_sign_time = finder.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tv_sign_time'", TextView.class);
    target.tv_send_contract_again = finder.findRequiredViewAsType(source, R.id.tv_send_contract_again, "field 'tv_send_contract_again'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_contract_number = null;
    target.tv_associate_business = null;
    target.img_mark_icon = null;
    target.tv_sign_time = null;
    target.tv_send_contract_again = null;

    // target is cleared last, so a second unbind hits the IllegalStateException above.
    this.target = null;
  }
}
