/*
 * Binds the view fields of AdapterContract.ViewHolder by passing finder, holder and source to
 * ContractViewHolderUnbinder, whose constructor does every lookup.
 */
package com.caldalor.sales.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterContract$ViewHolder_ViewBinder implements ViewBinder<AdapterContract.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterContract.ViewHolder target, Object source) {
    return new ContractViewHolderUnbinder<>(target, finder, source);
  }
}
