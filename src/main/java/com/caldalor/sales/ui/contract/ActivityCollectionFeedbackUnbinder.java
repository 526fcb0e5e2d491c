/*
 * Looks up the five views of the collection-feedback screen, two text views, a submit button and
 * two edit fields, and stores them in the target, then nulls them all in unbind. Each lookup fails
 * at once with an IllegalStateException naming the field if the layout lacks that id or the view
 * has a different type.
 */
package com.caldalor.sales.ui.contract;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityCollectionFeedbackUnbinder<T extends ActivityCollectionFeedback> implements Unbinder {
  protected T target;

  public ActivityCollectionFeedbackUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_detail = finder.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_markCounter = finder.findRequiredViewAsType(source, R.id.tv_markCounter, "field 'tv_markCounter'", TextView.class);
    target.bt_submit = finder.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
    target.edt_amount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    target.edt_mark = finder.findRequiredViewAsType(source, R.id.edt_mark, "field 'edt_mark'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each instance can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_detail = null;
    target.tv_markCounter = null;
    target.bt_submit = null;
    target.edt_amount = null;
    target.edt_mark = null;

    this.target = null;
  }
}
