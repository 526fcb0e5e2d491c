/*
 * Binds the two text fields of AdapterEmulationDetail.ViewHolder by passing finder, holder and
 * source to EmulationDetailViewHolderUnbinder, whose constructor does the lookups.
 */
package com.caldalor.sales.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterEmulationDetail$ViewHolder_ViewBinder implements ViewBinder<AdapterEmulationDetail.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterEmulationDetail.ViewHolder target,
      Object source) {
    return new EmulationDetailViewHolderUnbinder<>(target, finder, source);
  }
}
