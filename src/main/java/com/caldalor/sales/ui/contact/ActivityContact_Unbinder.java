/*
 * Binder for ActivityContact: the constructor looks up the search box and the letter sidebar as
 * required views and writes them into the activity's package-private fields. unbind clears those
 * fields again.
 */
package com.caldalor.sales.ui.contact;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;
import com.caldalor.sales.view.sortlistview.SideBar;

public class ActivityContact_Unbinder<T extends ActivityContact> implements Unbinder {
  protected T target;

  public ActivityContact_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.sidebar = finder.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_search = null;
    target.sidebar = null;

    this.target = null;
  }
}
