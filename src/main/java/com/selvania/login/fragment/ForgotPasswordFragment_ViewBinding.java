/*
 * Connects ForgotPasswordFragment's two view fields to views of the inflated layout and clears
 * them again on unbind. Each lookup is by id and expected type and fails when the view is absent.
 */
package com.selvania.login.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    target.usernameLayout =
        Utils.findRequiredViewAsType(source, R.id.username_layout, "field 'usernameLayout'", TextInputLayout.class);
    target.usernameField =
        Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameField'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind throws rather than passing silently; target is nulled before the fields so
    // this check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameLayout = null;
    target.usernameField = null;
  }
}
