/*
 * Gives Butter Knife the binder for FragmentMerchantStores: bind builds a
 * MerchantStoresFragmentBinder from the target, finder and source and returns it as the Unbinder.
 */
package com.caldalor.sales.ui.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FragmentMerchantStores_ViewBinder implements ViewBinder<FragmentMerchantStores> {
  @Override
  public Unbinder bind(Finder finder, FragmentMerchantStores target, Object source) {
    return new MerchantStoresFragmentBinder<>(target, finder, source);
  }
}
