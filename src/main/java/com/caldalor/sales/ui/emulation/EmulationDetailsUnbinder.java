/*
 * Binds the five views of the emulation details screen into an ActivityEmulationDetails and clears
 * them again in unbind. None of the views gets a listener here, so unbind only has to null the
 * target's fields and then its own.
 */
package com.caldalor.sales.ui.emulation;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class EmulationDetailsUnbinder<T extends ActivityEmulationDetails> implements Unbinder {
  protected T target;

  public EmulationDetailsUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType both finds the view and casts it, and throws if the id is absent
    // or the view has another type.
    target.tv_emulation_name = finder.findRequiredViewAsType(source, R.id.tv_emulation_name, "field 'tv_emulation_name'", TextView.class);
    target.tv_emulation_headquarter = finder.findRequiredViewAsType(source, R.id.tv_emulation_headquarter, "field 'tv_emulation_headquarter'", TextView.class);
    target.tv_emulation_createtime = finder.findRequiredViewAsType(source, R.id.tv_emulation_createtime, "field 'tv_emulation_createtime'", TextView.class);
    target.tv_emulation_website = finder.findRequiredViewAsType(source, R.id.tv_emulation_website, "field 'tv_emulation_website'", TextView.class);
    target.lv_emulation_details = finder.findRequiredViewAsType(source, R.id.lv_emulation_details, "field 'lv_emulation_details'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_emulation_name = null;
    target.tv_emulation_headquarter = null;
    target.tv_emulation_createtime = null;
    target.tv_emulation_website = null;
    target.lv_emulation_details = null;

    this.target = null;
  }
}
