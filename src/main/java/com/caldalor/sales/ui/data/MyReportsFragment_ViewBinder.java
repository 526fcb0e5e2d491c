/*
 * Butter Knife binder for MyReportsFragment: the generic bind casts the target to that fragment
 * and returns a MyReportsFragmentUnbinder built from it, the finder and the source object.
 */
package com.caldalor.sales.ui.data;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyReportsFragment_ViewBinder implements ViewBinder {
    public Unbinder bindFragment(Finder finder, MyReportsFragment fragment, Object obj) {
        return new MyReportsFragmentUnbinder<>(fragment, finder, obj);
    }

    @Override
    public Unbinder bind(Finder finder, Object obj, Object obj2) {
        // A target that is not a MyReportsFragment makes this cast throw ClassCastException.
        return bindFragment(finder, (MyReportsFragment) obj, obj2);
    }
}
