/*
 * Binds the read-only emulation view screen of an ActivityLookEmulationInfo: name, title, content
 * and a horizontal list. Clearing follows the same rule as the other unbinders, where target set
 * to null marks the bindings as gone. No listeners are attached.
 */
package com.caldalor.sales.ui.emulation;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.HorizontalListView;

public class LookEmulationInfoUnbinder<T extends ActivityLookEmulationInfo> implements Unbinder {
  protected T target;

  public LookEmulationInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_emulation_name = finder.findRequiredViewAsType(source, R.id.tv_emulation_name, "field 'tv_emulation_name'", TextView.class);
    // Title and content are cast to TextView here; the add screen binds the same ids as EditText.
    target.tv_emulation_title = finder.findRequiredViewAsType(source, R.id.tv_emulation_title, "field 'tv_emulation_title'", TextView.class);
    target.tv_emulation_content = finder.findRequiredViewAsType(source, R.id.tv_emulation_content, "field 'tv_emulation_content'", TextView.class);
    target.hlv_emulation = finder.findRequiredViewAsType(source, R.id.hlv_emulation, "field 'hlv_emulation'", HorizontalListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_emulation_name = null;
    target.tv_emulation_title = null;
    target.tv_emulation_content = null;
    target.hlv_emulation = null;

    this.target = null;
  }
}
