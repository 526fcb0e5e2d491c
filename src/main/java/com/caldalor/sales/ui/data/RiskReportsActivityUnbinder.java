/*
 * Binds three views of a RiskReportsActivity layout into its fields and nulls them in unbind(),
 * which may run only once.
 */
package com.caldalor.sales.ui.data;

import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class RiskReportsActivityUnbinder<T extends RiskReportsActivity>
        implements Unbinder {
    protected T target;

    public RiskReportsActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_refresh = finder.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        // vs_tabs holds the ViewStub itself. Once the stub is inflated it leaves the layout, and
        // this field still refers to the stub, not to the inflated view.
        target.vs_tabs = finder.findRequiredViewAsType(source, R.id.vs_tabs, "field 'vs_tabs'", ViewStub.class);
        target.vp_risk = finder.findRequiredViewAsType(source, R.id.vp_risk, "field 'vp_risk'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_refresh = null;
        target.vs_tabs = null;
        target.vp_risk = null;

        this.target = null;
    }
}
