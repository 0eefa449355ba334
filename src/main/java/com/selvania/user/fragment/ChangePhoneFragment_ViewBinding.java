/*
 * Connects ChangePhoneFragment to the views in its inflated layout. The constructor looks up four
 * views by id and assigns them to the fragment's package-visible fields. unbind sets those fields
 * back to null and can run only once.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.view.NumberingPlanField;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while the bindings are live. A null value means unbind has already run.
   */
  private ChangePhoneFragment target;

  public ChangePhoneFragment_ViewBinding(ChangePhoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.phoneCountryFieldLayout = Utils.findRequiredViewAsType(source, R.id.new_phone_country_layout, "field 'phoneCountryFieldLayout'", TextInputLayout.class);
    target.numberingPlanField = Utils.findRequiredViewAsType(source, R.id.new_phone_country, "field 'numberingPlanField'", NumberingPlanField.class);
    target.phoneFieldLayout = Utils.findRequiredViewAsType(source, R.id.new_phone_layout, "field 'phoneFieldLayout'", TextInputLayout.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'phoneField'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePhoneFragment target = this.target;
    // A second call to unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneCountryFieldLayout = null;
    target.numberingPlanField = null;
    target.phoneFieldLayout = null;
    target.phoneField = null;
  }
}
