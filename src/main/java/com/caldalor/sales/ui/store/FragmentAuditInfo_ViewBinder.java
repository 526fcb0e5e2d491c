/*
 * Hands ButterKnife an AuditInfoFragmentBinder built from the target fragment, the finder and the
 * source so its views get bound.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentAuditInfo_ViewBinder implements ViewBinder<FragmentAuditInfo> {
  @Override public Unbinder bind(Finder finder, FragmentAuditInfo target, Object source) {
    return new AuditInfoFragmentBinder<>(target, finder, source);
  }
}
