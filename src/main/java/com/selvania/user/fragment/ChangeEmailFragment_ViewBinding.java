/*
 * Attaches ChangeEmailFragment's two input fields and their TextInputLayout wrappers to the
 * inflated view by id, and detaches them in unbind. Each lookup throws IllegalStateException
 * naming the field if the id is missing or has another type. unbind sets the fields to null.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import dk.kvittering.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {
  private ChangeEmailFragment target;

  public ChangeEmailFragment_ViewBinding(ChangeEmailFragment target, View source) {
    this.target = target;

    target.emailFieldLayout = Utils.findRequiredViewAsType(source, R.id.new_email_layout, "field 'emailFieldLayout'", TextInputLayout.class);
    target.newEmailField = Utils.findRequiredViewAsType(source, R.id.new_email, "field 'newEmailField'", EditText.class);
    target.repeatEmailFieldLayout = Utils.findRequiredViewAsType(source, R.id.new_email_repeat_layout, "field 'repeatEmailFieldLayout'", TextInputLayout.class);
    target.repeatNewEmailField = Utils.findRequiredViewAsType(source, R.id.new_email_repeat, "field 'repeatNewEmailField'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail at the check above instead
    // of running twice.
    this.target = null;

    target.emailFieldLayout = null;
    target.newEmailField = null;
    target.repeatEmailFieldLayout = null;
    target.repeatNewEmailField = null;
  }
}
