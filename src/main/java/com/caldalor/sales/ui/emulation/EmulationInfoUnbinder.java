/*
 * Binds the single pull-to-refresh list of an ActivityEmulationInfo into lv_emulation_info, and
 * nulls that field and its own target in unbind; a second unbind throws.
 */
package com.caldalor.sales.ui.emulation;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;

public class EmulationInfoUnbinder<T extends ActivityEmulationInfo> implements Unbinder {
  protected T target;

  public EmulationInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_emulation_info = finder.findRequiredViewAsType(source, R.id.lv_emulation_info, "field 'lv_emulation_info'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_emulation_info = null;

    this.target = null;
  }
}
