/*
 * Fills CreateUserFragment's eight package-visible view fields from the inflated layout and clears
 * them again on unbind. Each lookup is both required and typed. A missing id or a view of the
 * wrong class therefore fails at bind time, with the quoted field name in the message, rather than
 * later inside the fragment.
 */
package com.selvania.signup.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.view.NumberingPlanField;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class CreateUserFragment_ViewBinding implements Unbinder {
  private CreateUserFragment target;

  public CreateUserFragment_ViewBinding(CreateUserFragment target, View source) {
    this.target = target;

    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameField'", EditText.class);
    target.numberingPlanField = Utils.findRequiredViewAsType(source, R.id.phone_country, "field 'numberingPlanField'", NumberingPlanField.class);
    target.phoneCountryLayout = Utils.findRequiredViewAsType(source, R.id.phone_country_layout, "field 'phoneCountryLayout'", TextInputLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", TextInputLayout.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneField'", EditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailField'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared so its views can still be
    // nulled; a second unbind finds null and throws.
    CreateUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines every bound field is null again, which is why the fragment's onDismiss
    // checks numberingPlanField before using it.
    target.nameLayout = null;
    target.nameField = null;
    target.numberingPlanField = null;
    target.phoneCountryLayout = null;
    target.phoneLayout = null;
    target.phoneField = null;
    target.emailLayout = null;
    target.emailField = null;
  }
}
