/*
 * Fills fifteen view fields of the target activity as soon as the binder is constructed, and
 * unbind() clears those same fields again. Each view is looked up by id in the source through the
 * Finder and is cast to its field's type: one LoadingLayout, twelve TextViews and two ViewStubs.
 * The binder keeps the target until unbind() runs, so unbind() can be called only once.
 */
package com.caldalor.sales.ui.tasks;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.LoadingLayout;

/**
 * Binds and unbinds the views of {@link TaskDetailActivity}.
 */
public class TaskDetailBinder<T extends TaskDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind(), where a null value means the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Each lookup is required, and its description string names the field that is reported if the id
   * is missing from the source.
   */
  public TaskDetailBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llt_loading = finder.findRequiredViewAsType(source, R.id.llt_loading, "field 'llt_loading'", LoadingLayout.class);
    target.tv_taskCode = finder.findRequiredViewAsType(source, R.id.tv_taskCode, "field 'tv_taskCode'", TextView.class);
    target.tv_customerName = finder.findRequiredViewAsType(source, R.id.tv_customerName, "field 'tv_customerName'", TextView.class);
    target.tv_customerPhone = finder.findRequiredViewAsType(source, R.id.tv_customerPhone, "field 'tv_customerPhone'", TextView.class);
    target.tv_distributionPerson = finder.findRequiredViewAsType(source, R.id.tv_distributionPerson, "field 'tv_distributionPerson'", TextView.class);
    target.tv_distributionTime = finder.findRequiredViewAsType(source, R.id.tv_distributionTime, "field 'tv_distributionTime'", TextView.class);
    target.tv_invalideReason = finder.findRequiredViewAsType(source, R.id.tv_invalideReason, "field 'tv_invalideReason'", TextView.class);
    target.tv_invalideTime = finder.findRequiredViewAsType(source, R.id.tv_invalideTime, "field 'tv_invalideTime'", TextView.class);
    target.tv_closeCode = finder.findRequiredViewAsType(source, R.id.tv_closeCode, "field 'tv_closeCode'", TextView.class);
    target.tv_sex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_amount = finder.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_credit = finder.findRequiredViewAsType(source, R.id.tv_credit, "field 'tv_credit'", TextView.class);
    target.tv_mark = finder.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    // Both stubs are stored as ViewStub objects and are not inflated here, so the activity decides
    // when their layouts appear.
    target.vsb_updateinfos = finder.findRequiredViewAsType(source, R.id.vsb_updateinfos, "field 'vsb_updateinfos'", ViewStub.class);
    target.vsb_update = finder.findRequiredViewAsType(source, R.id.vsb_update, "field 'vsb_update'", ViewStub.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of clearing fields that no longer belong to this
    // binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llt_loading = null;
    target.tv_taskCode = null;
    target.tv_customerName = null;
    target.tv_customerPhone = null;
    target.tv_distributionPerson = null;
    target.tv_distributionTime = null;
    target.tv_invalideReason = null;
    target.tv_invalideTime = null;
    target.tv_closeCode = null;
    target.tv_sex = null;
    target.tv_amount = null;
    target.tv_credit = null;
    target.tv_mark = null;
    target.vsb_updateinfos = null;
    target.vsb_update = null;
    // Clearing the reference last means a later unbind() call hits the guard above.
    this.target = null;
  }
}
