/*
 * Butter Knife binding holder for IndexFragment. The constructor looks up the required tv_head
 * TextView, vfp_news ViewFlipper and gv_list GridView in the source and assigns them to the
 * fragment. unbind nulls those three fields and its own target, and a second call throws
 * IllegalStateException.
 */
package com.caldalor.sales.ui.main;

import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class IndexFragmentUnbinder<T extends IndexFragment> implements Unbinder {
  protected T target;

  public IndexFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_head = finder.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
    target.vfp_news = finder.findRequiredViewAsType(source, R.id.vfp_news, "field 'vfp_news'", ViewFlipper.class);
    target.gv_list = finder.findRequiredViewAsType(source, R.id.gv_list, "field 'gv_list'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_head = null;
    target.vfp_news = null;
    target.gv_list = null;

    this.target = null;
  }
}
