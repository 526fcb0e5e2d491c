/*
 * Binds the login screen's two input fields into an ActivityLogin target and gives six views a
 * debounced click listener, each calling its own no-argument handler on the target. The clickable
 * views are held only so unbind can detach their listeners. unbind nulls the target's fields,
 * removes the listeners and then clears target, and it throws if target was already cleared.
 */
package com.caldalor.sales.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityLoginBinding<T extends ActivityLogin> implements Unbinder {
  protected T target;

  private View viewLogin;

  private View viewForgetPw;

  private View viewRegister;

  private View viewMobileCancel;

  private View viewPwCancel;

  private View viewHelpTxt;

  public ActivityLoginBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both EditText fields are assigned directly on the target; the lookup fails if the layout
    // lacks either id.
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // Each click goes to its own handler, and the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pw, "method 'onForgetPwClick'");
    viewForgetPw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPwClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onRegisterClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_mobile_cancel, "method 'onMobileCancel'");
    viewMobileCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMobileCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.img_pw_cancel, "method 'onPwCancel'");
    viewPwCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPwCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_help_txt, "method 'onHelpTxt'");
    viewHelpTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpTxt();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_mobile = null;
    target.et_password = null;

    // Each listener is detached before its reference is dropped, so the view no longer holds a
    // listener that captures target.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPw.setOnClickListener(null);
    viewForgetPw = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewMobileCancel.setOnClickListener(null);
    viewMobileCancel = null;
    viewPwCancel.setOnClickListener(null);
    viewPwCancel = null;
    viewHelpTxt.setOnClickListener(null);
    viewHelpTxt = null;

    this.target = null;
  }
}
