/*
 * Binds nine views of a RiskTeamFragment layout into its fields and clears them in unbind(). The
 * unbinder holds the target from construction until that single permitted unbind() call, and any
 * further call throws.
 */
package com.caldalor.sales.ui.data;

import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;

public class RiskTeamFragmentUnbinder<T extends RiskTeamFragment>
        implements Unbinder {
    protected T target;

    /**
     * Each required lookup throws, naming the field from its description string, if source lacks
     * the id or holds a view of another class. Fields bound before the failing one stay set.
     */
    public RiskTeamFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_tip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_value1 = finder.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.tv_value2 = finder.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        target.tv_value3 = finder.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
        target.tv_value4 = finder.findRequiredViewAsType(source, R.id.tv_value4, "field 'tv_value4'", TextView.class);
        target.ptrl_risk = finder.findRequiredViewAsType(source, R.id.ptrl_risk, "field 'ptrl_risk'", PullToRefreshListView.class);
        target.llt_summerias = finder.findRequiredViewAsType(source, R.id.llt_summerias, "field 'llt_summerias'", LinearLayout.class);
        // vsb_title receives the ViewStub, not the view it inflates. After inflation the stub
        // leaves the layout, and this field keeps pointing at the stub.
        target.vsb_title = finder.findRequiredViewAsType(source, R.id.vsb_title, "field 'vsb_title'", ViewStub.class);
        target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the same nine fields the constructor set, so the fragment stops referencing these
        // views.
        target.tv_tip = null;
        target.tv_value1 = null;
        target.tv_value2 = null;
        target.tv_value3 = null;
        target.tv_value4 = null;
        target.ptrl_risk = null;
        target.llt_summerias = null;
        target.vsb_title = null;
        target.llt_loading = null;

        this.target = null;
    }
}
