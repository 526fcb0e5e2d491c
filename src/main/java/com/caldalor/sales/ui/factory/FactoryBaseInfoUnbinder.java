/*
 * Connects a FactoryBaseInfoActivity's form views to its fields and disconnects them later. The
 * constructor resolves 26 views by resource id from the given source, checks each against the
 * expected class, and writes them into the target. Unbind nulls the same 26 fields and then drops
 * the target reference, so the two run in that order and unbind runs only once.
 */
package com.caldalor.sales.ui.factory;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class FactoryBaseInfoUnbinder<T extends FactoryBaseInfoActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Runs every lookup immediately. If a required view is absent or has the wrong class, Butter
   * Knife throws at that lookup; fields assigned by earlier lines stay set on the target, and
   * later ones are never touched.
   */
  public FactoryBaseInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each string argument names the target field and is used only to describe the failure when
    // the view cannot be found or cast.
    target.scrollview = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.edt_name = finder.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.tv_nameError = finder.findRequiredViewAsType(source, R.id.tv_nameError, "field 'tv_nameError'", TextView.class);
    target.edt_station = finder.findRequiredViewAsType(source, R.id.edt_station, "field 'edt_station'", EditText.class);
    target.edt_address = finder.findRequiredViewAsType(source, R.id.edt_address, "field 'edt_address'", EditText.class);
    target.edt_phone = finder.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.tv_phoneError = finder.findRequiredViewAsType(source, R.id.tv_phoneError, "field 'tv_phoneError'", TextView.class);
    target.edt_maxSalary = finder.findRequiredViewAsType(source, R.id.edt_maxSalary, "field 'edt_maxSalary'", EditText.class);
    target.edt_minSalary = finder.findRequiredViewAsType(source, R.id.edt_minSalary, "field 'edt_minSalary'", EditText.class);
    target.edt_info = finder.findRequiredViewAsType(source, R.id.edt_info, "field 'edt_info'", EditText.class);
    target.tv_infoCounter = finder.findRequiredViewAsType(source, R.id.tv_infoCounter, "field 'tv_infoCounter'", TextView.class);
    target.edt_mark = finder.findRequiredViewAsType(source, R.id.edt_mark, "field 'edt_mark'", EditText.class);
    target.tv_markCounter = finder.findRequiredViewAsType(source, R.id.tv_markCounter, "field 'tv_markCounter'", TextView.class);
    target.tv_area = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    // tv_area and edt_area are distinct views with separate ids, and each gets its own class
    // check.
    target.edt_area = finder.findRequiredViewAsType(source, R.id.edt_area, "field 'edt_area'", EditText.class);
    target.tv_acapital = finder.findRequiredViewAsType(source, R.id.tv_acapital, "field 'tv_acapital'", TextView.class);
    target.tv_dimensions = finder.findRequiredViewAsType(source, R.id.tv_dimensions, "field 'tv_dimensions'", TextView.class);
    target.tv_type = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_industryType = finder.findRequiredViewAsType(source, R.id.tv_industryType, "field 'tv_industryType'", TextView.class);
    target.tv_insurance = finder.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tv_insurance'", TextView.class);
    target.tv_insuranceTimes = finder.findRequiredViewAsType(source, R.id.tv_insuranceTimes, "field 'tv_insuranceTimes'", TextView.class);
    target.tv_accommodation = finder.findRequiredViewAsType(source, R.id.tv_accommodation, "field 'tv_accommodation'", TextView.class);
    target.tv_nightWork = finder.findRequiredViewAsType(source, R.id.tv_nightWork, "field 'tv_nightWork'", TextView.class);
    target.tv_outsourcing = finder.findRequiredViewAsType(source, R.id.tv_outsourcing, "field 'tv_outsourcing'", TextView.class);
    target.tv_payBank = finder.findRequiredViewAsType(source, R.id.tv_payBank, "field 'tv_payBank'", TextView.class);
    target.tv_payDay = finder.findRequiredViewAsType(source, R.id.tv_payDay, "field 'tv_payDay'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the null check and the clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the fields set in the constructor. A field added there needs a matching line
    // here, or the activity keeps the old view after unbinding.
    target.scrollview = null;
    target.edt_name = null;
    target.tv_nameError = null;
    target.edt_station = null;
    target.edt_address = null;
    target.edt_phone = null;
    target.tv_phoneError = null;
    target.edt_maxSalary = null;
    target.edt_minSalary = null;
    target.edt_info = null;
    target.tv_infoCounter = null;
    target.edt_mark = null;
    target.tv_markCounter = null;
    target.tv_area = null;
    target.edt_area = null;
    target.tv_acapital = null;
    target.tv_dimensions = null;
    target.tv_type = null;
    target.tv_industryType = null;
    target.tv_insurance = null;
    target.tv_insuranceTimes = null;
    target.tv_accommodation = null;
    target.tv_nightWork = null;
    target.tv_outsourcing = null;
    target.tv_payBank = null;
    target.tv_payDay = null;

    // Dropping the target makes this unbinder single-use.
    this.target = null;
  }
}
