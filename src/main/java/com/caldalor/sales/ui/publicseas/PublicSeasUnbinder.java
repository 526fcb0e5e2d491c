/*
 * Binds the public-seas list view into the activity on construction and nulls it on unbind. A
 * second unbind throws, because the target reference is cleared after the first.
 */
package com.caldalor.sales.ui.publicseas;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class PublicSeasUnbinder<T extends ActivityPublicSeas> implements Unbinder {
  protected T target;

  public PublicSeasUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_public_seas = finder.findRequiredViewAsType(source, R.id.lv_public_seas, "field 'lv_public_seas'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_public_seas = null;

    this.target = null;
  }
}
