/*
 * Binds the single ListView lv_info into the target and clears it on unbind, which can run only
 * once before throwing IllegalStateException.
 */
package com.caldalor.sales.ui.contract;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class ContractInfoFragmentUnbinder<T extends ContractInfoFragment> implements Unbinder {
  protected T target;

  public ContractInfoFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Throws naming lv_info if the layout lacks that id or the view is not a ListView.
    target.lv_info = finder.findRequiredViewAsType(source, R.id.lv_info, "field 'lv_info'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_info = null;

    this.target = null;
  }
}
