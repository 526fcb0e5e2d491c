/*
 * Wires an ActivityUpdatePwd. Two LinearLayout sections, an image and a label, the verify-code
 * TextView, the mobile label and three EditTexts are all assigned to the target. Two debounced
 * listeners forward clicks to onGetVerifyCode and submit. unbind must follow the constructor
 * exactly once: it clears the nine target fields, detaches both listeners, then nulls the target.
 */
package com.caldalor.sales.ui.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityUpdatePwdBinder<T extends ActivityUpdatePwd> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.tv_get_verify_code because unbind nulls that field before it detaches
   * the listener.
   */
  private View getVerifyCodeView;
  private View submitView;

  public ActivityUpdatePwdBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ll_verify_phone = finder.findRequiredViewAsType(source, R.id.ll_verify_phone, "field 'll_verify_phone'", LinearLayout.class);
    target.ll_setting_pw = finder.findRequiredViewAsType(source, R.id.ll_setting_pw, "field 'll_setting_pw'", LinearLayout.class);
    target.img_two = finder.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
    target.tv_two = finder.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    // This view is both a field and a click source. It is found once as a plain View and then
    // cast, and a view of another type fails the cast with the quoted description.
    view = finder.findRequiredView(source, R.id.tv_get_verify_code, "field 'tv_get_verify_code' and method 'onGetVerifyCode'");
    target.tv_get_verify_code = finder.castView(view, R.id.tv_get_verify_code, "field 'tv_get_verify_code'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCode();
      }
    });
    target.tv_verify_mobile = finder.findRequiredViewAsType(source, R.id.tv_verify_mobile, "field 'tv_verify_mobile'", TextView.class);
    target.et_verify_code = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.et_old_pwd = finder.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", EditText.class);
    target.et_new_pwd = finder.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
    // The submit button is bound only for its click. No target field holds it, so submitView is
    // the only reference unbind can use to detach it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_verify_phone = null;
    target.ll_setting_pw = null;
    target.img_two = null;
    target.tv_two = null;
    target.tv_get_verify_code = null;
    target.tv_verify_mobile = null;
    target.et_verify_code = null;
    target.et_old_pwd = null;
    target.et_new_pwd = null;

    // Each listener step uses the binder's own reference, so clearing the target fields first does
    // not stop these detaches.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
