/*
 * Binds eleven views of a RiskDetailActivity layout into its fields and releases them again. The
 * constructor fills each field from source through the Finder. unbind() nulls each field and then
 * forgets the target, so unbind() works exactly once per construction.
 */
package com.caldalor.sales.ui.data;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;

public class RiskDetailActivityUnbinder<T extends RiskDetailActivity>
        implements Unbinder {
    protected T target;

    /**
     * The order of these lookups does not change the result. A missing or mistyped id throws at
     * its own line, which leaves the fields before it set and the rest untouched.
     */
    public RiskDetailActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_refresh = finder.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        target.rlt_days = finder.findRequiredViewAsType(source, R.id.rlt_days, "field 'rlt_days'", RelativeLayout.class);
        target.rlt_types = finder.findRequiredViewAsType(source, R.id.rlt_types, "field 'rlt_types'", RelativeLayout.class);
        target.llt_headers = finder.findRequiredViewAsType(source, R.id.llt_headers, "field 'llt_headers'", LinearLayout.class);
        target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
        target.tv_types = finder.findRequiredViewAsType(source, R.id.tv_types, "field 'tv_types'", TextView.class);
        target.tv_days = finder.findRequiredViewAsType(source, R.id.tv_days, "field 'tv_days'", TextView.class);
        target.tv_numbers = finder.findRequiredViewAsType(source, R.id.tv_numbers, "field 'tv_numbers'", TextView.class);
        target.tv_moneys = finder.findRequiredViewAsType(source, R.id.tv_moneys, "field 'tv_moneys'", TextView.class);
        target.tv_ovdays = finder.findRequiredViewAsType(source, R.id.tv_ovdays, "field 'tv_ovdays'", TextView.class);
        target.ptrl_risk = finder.findRequiredViewAsType(source, R.id.ptrl_risk, "field 'ptrl_risk'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because this.target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Must list exactly the eleven fields set in the constructor, so that no bound view stays
        // referenced by the activity after unbinding.
        target.tv_refresh = null;
        target.rlt_days = null;
        target.rlt_types = null;
        target.llt_headers = null;
        target.llt_loading = null;
        target.tv_types = null;
        target.tv_days = null;
        target.tv_numbers = null;
        target.tv_moneys = null;
        target.tv_ovdays = null;
        target.ptrl_risk = null;

        this.target = null;
    }
}
