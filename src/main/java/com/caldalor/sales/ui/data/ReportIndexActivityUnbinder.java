/*
 * Binds the views of a ReportIndexActivity layout into that activity's fields, and later releases
 * them. The constructor looks up twenty-five views by resource id through the Finder, searching
 * source, and writes each one into the matching field of target. unbind() sets those same fields
 * back to null and then drops its own reference to target. The constructor is the only place that
 * fills target, and unbind() works once per construction, so a second call throws.
 */
package com.caldalor.sales.ui.data;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.SegmentedGroup;

/**
 * T may be ReportIndexActivity or any subclass of it, so one unbinder serves all of them. The
 * fields are written directly from this class, so they must be visible within this package.
 */
public class ReportIndexActivityUnbinder<T extends ReportIndexActivity>
        implements Unbinder {
    /**
     * Stays null from the end of unbind() onward, and that null is how a repeated unbind() is
     * detected.
     */
    protected T target;

    /**
     * Every lookup here is required. ButterKnife throws an exception naming the field from the
     * quoted description when source lacks the id or the view is not of the given class. A failure
     * stops binding at that line, and the fields set before it stay set.
     */
    public ReportIndexActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.llt_head = finder.findRequiredViewAsType(source, R.id.llt_head, "field 'llt_head'", LinearLayout.class);
        target.llt_summerias = finder.findRequiredViewAsType(source, R.id.llt_summerias, "field 'llt_summerias'", LinearLayout.class);
        target.tv_headTitle = finder.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
        // divider3 uses findRequiredView, which still requires the id but checks no class, so the
        // field receives a plain View.
        target.divider3 = finder.findRequiredView(source, R.id.divider3, "field 'divider3'");
        target.llt_value3 = finder.findRequiredViewAsType(source, R.id.llt_value3, "field 'llt_value3'", LinearLayout.class);
        target.iv_time = finder.findRequiredViewAsType(source, R.id.iv_time, "field 'iv_time'", ImageView.class);
        target.tv_refresh = finder.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_indexName = finder.findRequiredViewAsType(source, R.id.tv_indexName, "field 'tv_indexName'", TextView.class);
        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_value = finder.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
        target.tv_value1 = finder.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.tv_value2 = finder.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        target.tv_unit = finder.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_unit1 = finder.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
        target.tv_unit2 = finder.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tv_unit2'", TextView.class);
        target.tv_indexMark = finder.findRequiredViewAsType(source, R.id.tv_indexMark, "field 'tv_indexMark'", TextView.class);
        target.tv_title1 = finder.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
        target.tv_title2 = finder.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
        target.tv_title3 = finder.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
        target.tv_title4 = finder.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
        target.rg_types = finder.findRequiredViewAsType(source, R.id.rg_types, "field 'rg_types'", RadioGroup.class);
        target.sg_type = finder.findRequiredViewAsType(source, R.id.sg_type, "field 'sg_type'", SegmentedGroup.class);
        target.ptrl_reports = finder.findRequiredViewAsType(source, R.id.ptrl_reports, "field 'ptrl_reports'", PullToRefreshListView.class);
        target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The check comes before any field is touched, so a second call fails at once and leaves
        // target unchanged.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears exactly the twenty-five fields the constructor set. A field added to one list
        // must be added to the other, or the activity keeps holding that view after unbinding.
        target.llt_head = null;
        target.llt_summerias = null;
        target.tv_headTitle = null;
        target.divider3 = null;
        target.llt_value3 = null;
        target.iv_time = null;
        target.tv_refresh = null;
        target.tv_name = null;
        target.tv_indexName = null;
        target.tv_title = null;
        target.tv_value = null;
        target.tv_value1 = null;
        target.tv_value2 = null;
        target.tv_unit = null;
        target.tv_unit1 = null;
        target.tv_unit2 = null;
        target.tv_indexMark = null;
        target.tv_title1 = null;
        target.tv_title2 = null;
        target.tv_title3 = null;
        target.tv_title4 = null;
        target.rg_types = null;
        target.sg_type = null;
        target.ptrl_reports = null;
        target.llt_loading = null;

        // Dropping the reference last releases the activity from this unbinder and arms the null
        // check above.
        this.target = null;
    }
}
