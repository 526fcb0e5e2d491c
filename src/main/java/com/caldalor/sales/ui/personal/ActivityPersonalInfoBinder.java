/*
 * Looks up the thirteen TextViews of the ActivityPersonalInfo screen and stores each in the target
 * field of the same name; it binds no clicks. unbind nulls every one of those fields and then the
 * target reference, so it can run only once after construction.
 */
package com.caldalor.sales.ui.personal;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityPersonalInfoBinder<T extends ActivityPersonalInfo> implements Unbinder {
  protected T target;

  public ActivityPersonalInfoBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. If the layout lacks the id or the view is not a TextView, the
    // Finder throws during construction, and every field after that one stays unassigned. The
    // quoted description names the field in the error.
    target.tv_info_name = finder.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tv_info_name'", TextView.class);
    target.tv_idcard = finder.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_company_email = finder.findRequiredViewAsType(source, R.id.tv_company_email, "field 'tv_company_email'", TextView.class);
    target.tv_personal_email = finder.findRequiredViewAsType(source, R.id.tv_personal_email, "field 'tv_personal_email'", TextView.class);
    target.tv_employee_num = finder.findRequiredViewAsType(source, R.id.tv_employee_num, "field 'tv_employee_num'", TextView.class);
    target.tv_entry_time = finder.findRequiredViewAsType(source, R.id.tv_entry_time, "field 'tv_entry_time'", TextView.class);
    target.tv_office_position = finder.findRequiredViewAsType(source, R.id.tv_office_position, "field 'tv_office_position'", TextView.class);
    target.tv_parttime_office_position = finder.findRequiredViewAsType(source, R.id.tv_parttime_office_position, "field 'tv_parttime_office_position'", TextView.class);
    target.tv_office_level = finder.findRequiredViewAsType(source, R.id.tv_office_level, "field 'tv_office_level'", TextView.class);
    target.tv_belongto_area = finder.findRequiredViewAsType(source, R.id.tv_belongto_area, "field 'tv_belongto_area'", TextView.class);
    target.tv_report_higher = finder.findRequiredViewAsType(source, R.id.tv_report_higher, "field 'tv_report_higher'", TextView.class);
    target.tv_belongto_team = finder.findRequiredViewAsType(source, R.id.tv_belongto_team, "field 'tv_belongto_team'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked before anything is cleared, so a repeated call fails with no side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be collected while the activity object lives on. A view
    // added to the constructor needs its matching null added here.
    target.tv_info_name = null;
    target.tv_idcard = null;
    target.tv_phone = null;
    target.tv_company_email = null;
    target.tv_personal_email = null;
    target.tv_employee_num = null;
    target.tv_entry_time = null;
    target.tv_office_position = null;
    target.tv_parttime_office_position = null;
    target.tv_office_level = null;
    target.tv_belongto_area = null;
    target.tv_report_higher = null;
    target.tv_belongto_team = null;

    this.target = null;
  }
}
