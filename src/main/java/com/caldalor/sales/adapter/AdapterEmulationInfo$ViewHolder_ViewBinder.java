/*
 * Binds the four fields of AdapterEmulationInfo.ViewHolder by passing finder, holder and source to
 * EmulationInfoViewHolderUnbinder, whose constructor does the lookups.
 */
package com.caldalor.sales.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterEmulationInfo$ViewHolder_ViewBinder implements ViewBinder<AdapterEmulationInfo.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterEmulationInfo.ViewHolder target,
      Object source) {
    return new EmulationInfoViewHolderUnbinder<>(target, finder, source);
  }
}
