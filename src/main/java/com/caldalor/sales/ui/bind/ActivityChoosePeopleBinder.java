/*
 * Binds an ActivityChoosePeople's people list and its data and no-data layouts by id, with no
 * click handlers. unbind nulls those three fields and then the target, so a second call throws.
 */
package com.caldalor.sales.ui.bind;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityChoosePeopleBinder<T extends ActivityChoosePeople> implements Unbinder {
  protected T target;

  public ActivityChoosePeopleBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws when its view is missing or of another type, so the layout must contain
    // all three views.
    target.lv_people = finder.findRequiredViewAsType(source, R.id.lv_people, "field 'lv_people'", ListView.class);
    target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_data = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_people = null;
    target.ll_no_data = null;
    target.ll_data = null;

    this.target = null;
  }
}
