/*
 * Binds eleven views of the contract-details screen into the target and nulls them on unbind: a
 * tab strip, a view pager, eight text views and the llt_infos layout. No click handlers are
 * attached, so unbinding only clears the fields and the stored target.
 */
package com.caldalor.sales.ui.contract;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.PagerSlidingTabStrip;

// Generated code from Butter Knife. Do not modify!
public class ContractDetailsActivityUnbinder<T extends ContractDetailsActivity> implements Unbinder {
  protected T target;

  public ContractDetailsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // These view ids do not match their field names (tabs goes into tabStrip, pager into
    // viewPager), so a rename on either side needs the other checked. Each lookup throws
    // IllegalStateException if the id is absent or the view has a different type.
    target.tabStrip = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_mark = finder.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    target.tv_mark1 = finder.findRequiredViewAsType(source, R.id.tv_mark1, "field 'tv_mark1'", TextView.class);
    target.tv_mark2 = finder.findRequiredViewAsType(source, R.id.tv_mark2, "field 'tv_mark2'", TextView.class);
    target.tv_address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_type = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_contractId = finder.findRequiredViewAsType(source, R.id.tv_contractId, "field 'tv_contractId'", TextView.class);
    target.tv_active = finder.findRequiredViewAsType(source, R.id.tv_active, "field 'tv_active'", TextView.class);
    target.llt_infos = finder.findRequiredViewAsType(source, R.id.llt_infos, "field 'llt_infos'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabStrip = null;
    target.viewPager = null;
    target.tv_name = null;
    target.tv_mark = null;
    target.tv_mark1 = null;
    target.tv_mark2 = null;
    target.tv_address = null;
    target.tv_type = null;
    target.tv_contractId = null;
    target.tv_active = null;
    target.llt_infos = null;

    // Dropping the target last releases the unbinder's own hold on it.
    this.target = null;
  }
}
