/*
 * Gives Butter Knife the binder for FragmentDetailInfos: bind builds a DetailInfosFragmentBinder
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FragmentDetailInfos_ViewBinder implements ViewBinder<FragmentDetailInfos> {
  @Override
  public Unbinder bind(Finder finder, FragmentDetailInfos target, Object source) {
    return new DetailInfosFragmentBinder<>(target, finder, source);
  }
}
