/*
 * Binds eight views of a RiskSubordinateFragment layout into its fields and clears them in
 * unbind(). The constructor fills every field from source with a required, class-checked lookup.
 * unbind() nulls the same eight fields and then its own target, so calling it a second time
 * throws.
 */
package com.caldalor.sales.ui.data;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;

public class RiskSubordinateFragmentUnbinder<T extends RiskSubordinateFragment>
        implements Unbinder {
    protected T target;

    /**
     * If any of the eight ids is absent from source or names a view of another class, the lookup
     * throws with the field name from its description string. Fields later in the list stay unset.
     */
    public RiskSubordinateFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_value1 = finder.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.llt_summerias = finder.findRequiredViewAsType(source, R.id.llt_summerias, "field 'llt_summerias'", LinearLayout.class);
        target.tv_value2 = finder.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        target.tv_value3 = finder.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
        target.tv_value4 = finder.findRequiredViewAsType(source, R.id.tv_value4, "field 'tv_value4'", TextView.class);
        target.ptrl_risk = finder.findRequiredViewAsType(source, R.id.ptrl_risk, "field 'ptrl_risk'", PullToRefreshListView.class);
        target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
        target.tv_tip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target becomes null only at the end of unbind(), so this check rejects any second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_value1 = null;
        target.llt_summerias = null;
        target.tv_value2 = null;
        target.tv_value3 = null;
        target.tv_value4 = null;
        target.ptrl_risk = null;
        target.llt_loading = null;
        target.tv_tip = null;

        this.target = null;
    }
}
