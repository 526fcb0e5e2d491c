/*
 * Wires a personal-page fragment to its layout. The constructor looks up five views into the
 * target's fields and attaches click listeners to six views, each forwarding to one of the
 * target's handler methods; unbind undoes all of it. The view behind each listener is kept in a
 * private field so that unbind can detach it later. unbind may run only once: the first call
 * clears the target reference, so a second call throws.
 */
package com.caldalor.sales.ui.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.CircleImageView;

/**
 * Holds the bound target from construction until unbind; null afterwards marks the bindings as
 * cleared.
 */
public class FragmentPersonalUnbinder<T extends FargmentPersonal> implements Unbinder {
  protected T target;

  private View headView;

  private View personalInfoView;

  private View myTeamView;

  private View suggestionView;

  private View helpTxtView;

  private View settingView;

  /**
   * findRequiredView fails when an id is absent from source, so every id looked up below must
   * exist in the bound layout.
   */
  public FragmentPersonalUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_auditError = finder.findRequiredViewAsType(source, R.id.tv_auditError, "field 'tv_auditError'", TextView.class);
    target.tv_job = finder.findRequiredViewAsType(source, R.id.tv_job, "field 'tv_job'", TextView.class);
    target.tv_team_list = finder.findRequiredViewAsType(source, R.id.tv_team_list, "field 'tv_team_list'", TextView.class);
    // The head image is both a bound field and a click target, so it is looked up once as a plain
    // view, then cast for the field, and that same view gets the listener.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    headView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous click has
    // been processed, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_info, "method 'onPersonalInfoClick'");
    personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPersonalInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_my_team, "method 'onMyTeam'");
    myTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyTeam();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_suggestion, "method 'onPersonalSuggestionClick'");
    suggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPersonalSuggestionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_help_txt, "method 'onHelpTxt'");
    helpTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHelpTxt();
      }
    });
    view = finder.findRequiredView(source, R.id.img_setting, "method 'onSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSetting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_auditError = null;
    target.tv_job = null;
    target.tv_team_list = null;
    target.iv_head = null;

    // Removing each listener drops the anonymous class that holds the target, so the views no
    // longer keep the fragment reachable.
    headView.setOnClickListener(null);
    headView = null;
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    myTeamView.setOnClickListener(null);
    myTeamView = null;
    suggestionView.setOnClickListener(null);
    suggestionView = null;
    helpTxtView.setOnClickListener(null);
    helpTxtView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
