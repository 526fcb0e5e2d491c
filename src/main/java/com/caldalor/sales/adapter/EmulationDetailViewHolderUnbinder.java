/*
 * Fills and later clears the two text fields of an AdapterEmulationDetail.ViewHolder. The
 * constructor assigns them from views found by id in source, and unbind nulls them and drops the
 * holder.
 */
package com.caldalor.sales.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class EmulationDetailViewHolderUnbinder<T extends AdapterEmulationDetail.ViewHolder> implements Unbinder {
  protected T target;

  public EmulationDetailViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_emulation_updatetime = finder.findRequiredViewAsType(source, R.id.tv_emulation_updatetime, "field 'tv_emulation_updatetime'", TextView.class);
    target.tv_emulation_name = finder.findRequiredViewAsType(source, R.id.tv_emulation_name, "field 'tv_emulation_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_emulation_updatetime = null;
    target.tv_emulation_name = null;

    // With target now null, a second unbind throws IllegalStateException.
    this.target = null;
  }
}
