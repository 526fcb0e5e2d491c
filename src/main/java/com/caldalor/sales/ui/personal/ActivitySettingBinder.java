package com.caldalor.sales.ui.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

/**
 * Only click handlers are bound here; ActivitySetting gets no view fields. Each row is debounced.
 */
public class ActivitySettingBinder<T extends ActivitySetting> implements Unbinder {
  protected T target;

  private View modifyPwView;
  private View modifyMobileView;
  private View checkUpdateView;
  private View logoutView;

  public ActivitySettingBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ll_modify_pw, "method 'onModifyPw'");
    // Each view is kept so unbind can remove the listener, which captures target.
    modifyPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPw();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_mobile, "method 'onModifyMobile'");
    modifyMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyMobile();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_check_update, "method 'onCheckUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_loginout, "method 'onLoginOut'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginOut();
      }
    });
  }

  @Override
  public void unbind() {
    // This reads the target field directly. It is nulled last, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    modifyPwView.setOnClickListener(null);
    modifyPwView = null;
    modifyMobileView.setOnClickListener(null);
    modifyMobileView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    target = null;
  }
}
