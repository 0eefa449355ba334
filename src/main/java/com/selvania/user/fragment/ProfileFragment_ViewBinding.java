/*
 * Connects ProfileFragment to the nine views in its profile layout. These are the name, email and
 * phone fields, the email and phone layouts, the street, zip code and city fields, and the country
 * picker field. The constructor looks up each view by id and assigns it to the matching
 * package-visible field on the fragment. unbind clears all nine back to null, so code that runs
 * after unbinding must expect null views, and calling it twice is rejected.
 * ProfileFragment.onDismiss checks countryField for null for this reason.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.common.view.CountryField;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. Null afterwards marks the bindings as cleared.
   */
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.nameField = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'nameField'", EditText.class);
    target.emailFieldLayout = Utils.findRequiredViewAsType(source, R.id.profile_email_layout, "field 'emailFieldLayout'", TextInputLayout.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'emailField'", EditText.class);
    target.phoneFieldLayout = Utils.findRequiredViewAsType(source, R.id.profile_phone_layout, "field 'phoneFieldLayout'", TextInputLayout.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.profile_phone, "field 'phoneField'", EditText.class);
    target.streetField = Utils.findRequiredViewAsType(source, R.id.street, "field 'streetField'", EditText.class);
    target.zipCodeField = Utils.findRequiredViewAsType(source, R.id.zip_code, "field 'zipCodeField'", EditText.class);
    target.cityField = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityField'", EditText.class);
    target.countryField = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryField'", CountryField.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Throws IllegalStateException on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameField = null;
    target.emailFieldLayout = null;
    target.emailField = null;
    target.phoneFieldLayout = null;
    target.phoneField = null;
    target.streetField = null;
    target.zipCodeField = null;
    target.cityField = null;
    target.countryField = null;
  }
}
