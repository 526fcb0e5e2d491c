/*
 * Wires a FragmentAuditInfo's list view and empty-state label from the source by resource id when
 * constructed. unbind() clears those two fields and drops the target, so it may run only once.
 */
package com.caldalor.sales.ui.store;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class AuditInfoFragmentBinder<T extends FragmentAuditInfo> implements Unbinder {
  protected T target;

  public AuditInfoFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_infos = finder.findRequiredViewAsType(source, R.id.lv_infos, "field 'lv_infos'", ListView.class);
    target.tv_empty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_infos = null;
    target.tv_empty = null;

    this.target = null;
  }
}
