/*
 * Binds the add-emulation screen's views into an ActivityAddEmulationInfo and sends taps on three
 * of them to its handler methods, then undoes all of this in unbind. The constructor looks up each
 * view by id in source and casts it to the field's type. It keeps the three clickable views in
 * private fields so that unbind can later remove their listeners. Call unbind at most once after
 * construction: it nulls the target's view fields, detaches the listeners and clears target, and a
 * second call throws.
 */
package com.caldalor.sales.ui.emulation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.HorizontalListView;

public class AddEmulationInfoUnbinder<T extends ActivityAddEmulationInfo> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the same view is also stored in
   * target.tv_emulation_name.
   */
  private View nameView;

  private View addPicView;

  private View submitView;

  public AddEmulationInfoUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and puts the quoted description
    // into the error text, so a layout without this view fails here at bind time.
    view = finder.findRequiredView(source, R.id.tv_emulation_name, "field 'tv_emulation_name' and method 'onEmulationNameClick'");
    target.tv_emulation_name = finder.castView(view, R.id.tv_emulation_name, "field 'tv_emulation_name'", TextView.class);
    nameView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmulationNameClick();
      }
    });
    target.tv_emulation_title = finder.findRequiredViewAsType(source, R.id.tv_emulation_title, "field 'tv_emulation_title'", EditText.class);
    target.tv_emulation_content = finder.findRequiredViewAsType(source, R.id.tv_emulation_content, "field 'tv_emulation_content'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_emulation_add, "field 'iv_emulation_add' and method 'onEmulationAddPic'");
    target.iv_emulation_add = finder.castView(view, R.id.iv_emulation_add, "field 'iv_emulation_add'", ImageView.class);
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmulationAddPic();
      }
    });
    target.hlv_emulation = finder.findRequiredViewAsType(source, R.id.hlv_emulation, "field 'hlv_emulation'", HorizontalListView.class);
    // btn_submit has no field on the target, so it is only looked up for its click handler and
    // kept in submitView.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_emulation_name = null;
    target.tv_emulation_title = null;
    target.tv_emulation_content = null;
    target.iv_emulation_add = null;
    target.hlv_emulation = null;

    // Removing each listener drops the anonymous class's hold on target, so the activity can be
    // collected after unbind.
    nameView.setOnClickListener(null);
    nameView = null;

    addPicView.setOnClickListener(null);
    addPicView = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
