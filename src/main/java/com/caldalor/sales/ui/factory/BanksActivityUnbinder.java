/*
 * Fills the view fields of a BanksActivity from a view source and clears them again. The
 * constructor looks up the list, search box, cancel icon and two dividers by resource id, and
 * unbind sets those five fields and its own target to null.
 */
package com.caldalor.sales.ui.factory;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class BanksActivityUnbinder<T extends BanksActivity> implements Unbinder {
  protected T target;

  public BanksActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_banks = finder.findRequiredViewAsType(source, R.id.lv_banks, "field 'lv_banks'", ListView.class);
    target.edt_search = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.iv_cancel = finder.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    // The two dividers are fetched as untyped views, so no class check is made for them.
    target.divider_bottom = finder.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.divider_top = finder.findRequiredView(source, R.id.divider_top, "field 'divider_top'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_banks = null;
    target.edt_search = null;
    target.iv_cancel = null;
    target.divider_bottom = null;
    target.divider_top = null;

    this.target = null;
  }
}
