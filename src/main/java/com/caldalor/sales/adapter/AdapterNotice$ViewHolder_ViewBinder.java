/*
 * Returns a new NoticeHolderUnbinder built from the finder, the AdapterNotice.ViewHolder and the
 * source, and does no lookups itself.
 */
package com.caldalor.sales.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterNotice$ViewHolder_ViewBinder implements ViewBinder<AdapterNotice.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterNotice.ViewHolder target, Object source) {
    return new NoticeHolderUnbinder<>(target, finder, source);
  }
}
