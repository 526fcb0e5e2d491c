/*
 * Binds an EmptyFragment by building an EmptyFragmentUnbinder; its constructor does the view
 * lookups, and the caller uses it later to unbind.
 */
package com.caldalor.sales.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyFragment_ViewBinder implements ViewBinder<EmptyFragment> {
    @Override
    public Unbinder bind(Finder finder, EmptyFragment target, Object source) {
        return new EmptyFragmentUnbinder<>(target, finder, source);
    }
}
