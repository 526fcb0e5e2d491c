/*
 * Looks up six views from the source by resource id and stores them in FragmentDetailInfos fields
 * when constructed. unbind() nulls the same six fields and its own target reference, so the pair
 * must run once, in that order.
 */
package com.caldalor.sales.ui.store;

import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class DetailInfosFragmentBinder<T extends FragmentDetailInfos> implements Unbinder {
  protected T target;

  public DetailInfosFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The layout id epl_infos differs from the field name expandableListView; the quoted string
    // only labels the field in lookup error messages.
    target.expandableListView = finder.findRequiredViewAsType(source, R.id.epl_infos, "field 'expandableListView'", ExpandableListView.class);
    target.btn_modify = finder.findRequiredViewAsType(source, R.id.btn_modify, "field 'btn_modify'", Button.class);
    target.rlt_modify = finder.findRequiredViewAsType(source, R.id.rlt_modify, "field 'rlt_modify'", RelativeLayout.class);
    target.tv_auditError = finder.findRequiredViewAsType(source, R.id.tv_auditError, "field 'tv_auditError'", TextView.class);
    target.tv_empty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // divider is fetched with findRequiredView, without a type check, so it stays a plain View.
    target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandableListView = null;
    target.btn_modify = null;
    target.rlt_modify = null;
    target.tv_auditError = null;
    target.tv_empty = null;
    target.divider = null;

    this.target = null;
  }
}
