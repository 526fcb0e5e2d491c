/*
 * Butter Knife entry point for IndexFragment: bind returns an IndexFragmentUnbinder, which does
 * the view lookups when it is constructed.
 */
package com.caldalor.sales.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndexFragment_ViewBinder implements ViewBinder<IndexFragment> {
  @Override
  public Unbinder bind(Finder finder, IndexFragment target, Object source) {
    return new IndexFragmentUnbinder<>(target, finder, source);
  }
}
