/*
 * Fills and later clears the four view fields of an AdapterEmulationInfo.ViewHolder. The
 * constructor assigns them from views found by id in source, and unbind nulls them and drops the
 * holder.
 */
package com.caldalor.sales.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class EmulationInfoViewHolderUnbinder<T extends AdapterEmulationInfo.ViewHolder> implements Unbinder {
  protected T target;

  public EmulationInfoViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.img_red_dot = finder.findRequiredViewAsType(source, R.id.img_red_dot, "field 'img_red_dot'", ImageView.class);
    // line_bottom is declared as a plain View, so findRequiredView assigns it with no type cast.
    target.line_bottom = finder.findRequiredView(source, R.id.line_bottom, "field 'line_bottom'");
    target.tv_emulation_updatetime = finder.findRequiredViewAsType(source, R.id.tv_emulation_updatetime, "field 'tv_emulation_updatetime'", TextView.class);
    target.tv_emulation_name = finder.findRequiredViewAsType(source, R.id.tv_emulation_name, "field 'tv_emulation_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_red_dot = null;
    target.line_bottom = null;
    target.tv_emulation_updatetime = null;
    target.tv_emulation_name = null;

    // A second unbind then throws IllegalStateException.
    this.target = null;
  }
}
