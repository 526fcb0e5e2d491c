/*
 * Binds the forgot-password screen's views to fields of an ActivityForgetPw target and sends
 * clicks on four views to its single onMyClick handler. The constructor looks up every view from
 * the source through the Finder, casts it where a type is needed, and keeps the clickable views in
 * private fields. unbind later clears the target's fields and removes those listeners. It can run
 * only once, because the second call finds target already null and throws.
 */
package com.caldalor.sales.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityForgetPwBinding<T extends ActivityForgetPw> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which uses the null as the sign that the
   * bindings are gone.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its listener, like the three view fields below.
   */
  private View viewPhoneTips;

  private View viewIdcardCancel;

  private View viewSubmit;

  private View viewGetVerifyCode;

  public ActivityForgetPwBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failed lookup reports every use of
    // this id. This view is stored on the target and is also clickable.
    view = finder.findRequiredView(source, R.id.tv_get_verify_code, "field 'tv_get_verify_code' and method 'onMyClick'");
    target.tv_get_verify_code = finder.castView(view, R.id.tv_get_verify_code, "field 'tv_get_verify_code'", TextView.class);
    viewGetVerifyCode = view;
    // Each clickable view gets a debounced listener that passes on the clicked view, so onMyClick
    // has to tell the four sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyClick(v);
      }
    });
    target.tv_verify_mobile = finder.findRequiredViewAsType(source, R.id.tv_verify_mobile, "field 'tv_verify_mobile'", TextView.class);
    target.et_verify_code = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.et_new_pwd = finder.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
    target.et_idcard = finder.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.tv_two = finder.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_three = finder.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
    target.img_two = finder.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
    target.img_three = finder.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
    // line_two is taken as a plain View with no cast, so its target field only needs the View
    // type.
    target.line_two = finder.findRequiredView(source, R.id.line_two, "field 'line_two'");
    target.ll_verify_idcard = finder.findRequiredViewAsType(source, R.id.ll_verify_idcard, "field 'll_verify_idcard'", LinearLayout.class);
    target.ll_verify_phone = finder.findRequiredViewAsType(source, R.id.ll_verify_phone, "field 'll_verify_phone'", LinearLayout.class);
    target.ll_setting_Pw = finder.findRequiredViewAsType(source, R.id.ll_setting_Pw, "field 'll_setting_Pw'", LinearLayout.class);
    // The cancel, submit and phone-tips views are looked up only for their clicks and are not
    // stored on the target.
    view = finder.findRequiredView(source, R.id.img_idcard_cancel, "method 'onMyClick'");
    viewIdcardCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onMyClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_tips, "method 'onMyClick'");
    viewPhoneTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling through listener fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_get_verify_code = null;
    target.tv_verify_mobile = null;
    target.et_verify_code = null;
    target.et_new_pwd = null;
    target.et_idcard = null;
    target.tv_two = null;
    target.tv_three = null;
    target.img_two = null;
    target.img_three = null;
    target.line_two = null;
    target.ll_verify_idcard = null;
    target.ll_verify_phone = null;
    target.ll_setting_Pw = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // an anonymous listener that captures target.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewIdcardCancel.setOnClickListener(null);
    viewIdcardCancel = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewPhoneTips.setOnClickListener(null);
    viewPhoneTips = null;

    this.target = null;
  }
}
