/*
 * Fills EmptyFragment's two view fields from a source when constructed and clears them again on
 * unbind.
 */
package com.caldalor.sales.base;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class EmptyFragmentUnbinder<T extends EmptyFragment> implements Unbinder {
    protected T target;

    public EmptyFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // These are required lookups: each view must exist in source with the expected type.
        target.iv_noData = finder.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_noData'", ImageView.class);
        target.tv_noData = finder.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_noData'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_noData = null;
        target.tv_noData = null;

        this.target = null;
    }
}
