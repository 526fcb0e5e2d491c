/*
 * Looks up the collection-detail screen's expandable list, its two buttons and the rlt_modify
 * layout, and stores them in the target's fields; unbind nulls them again. All lookups happen in
 * the constructor, so every field is set once it returns, and unbind can undo that only once.
 */
package com.caldalor.sales.ui.contract;

import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityCollectionDetailUnbinder<T extends ActivityCollectionDetail> implements Unbinder {
  /**
   * Holds the bound object until unbind; it is null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  public ActivityCollectionDetailUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.expandableListView = finder.findRequiredViewAsType(source, R.id.epl_infos, "field 'expandableListView'", ExpandableListView.class);
    target.btn_feedback = finder.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
    target.btn_delay = finder.findRequiredViewAsType(source, R.id.btn_delay, "field 'btn_delay'", Button.class);
    target.rlt_modify = finder.findRequiredViewAsType(source, R.id.rlt_modify, "field 'rlt_modify'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandableListView = null;
    target.btn_feedback = null;
    target.btn_delay = null;
    target.rlt_modify = null;

    this.target = null;
  }
}
