/*
 * Looks up FragmentStoreEmployees's employee list, rebind and add buttons and empty-state label in
 * the source by resource id, and assigns them to its fields when constructed. unbind() sets those
 * four fields and its own target to null, after which any further unbind() throws.
 */
package com.caldalor.sales.ui.store;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class StoreEmployeesFragmentBinder<T extends FragmentStoreEmployees> implements Unbinder {
  protected T target;

  public StoreEmployeesFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // lv_employees is a plain ListView here, unlike the pull-to-refresh lists bound for the
    // merchant and store screens.
    target.lv_employees = finder.findRequiredViewAsType(source, R.id.lv_employees, "field 'lv_employees'", ListView.class);
    target.btn_rebind = finder.findRequiredViewAsType(source, R.id.btn_rebind, "field 'btn_rebind'", Button.class);
    target.btn_add = finder.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
    target.tv_empty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_employees = null;
    target.btn_rebind = null;
    target.btn_add = null;
    target.tv_empty = null;

    this.target = null;
  }
}
