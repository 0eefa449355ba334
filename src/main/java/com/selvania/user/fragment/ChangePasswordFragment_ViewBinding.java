/*
 * Attaches ChangePasswordFragment's title, both password fields and their TextInputLayout wrappers
 * to the inflated view by id, and detaches them in unbind. The title must be bound before
 * onCreateView calls setText on it. Each lookup throws IllegalStateException naming the field if
 * the id is missing or has another type.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import dk.kvittering.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.newPasswordFieldLayout = Utils.findRequiredViewAsType(source, R.id.new_password_layout, "field 'newPasswordFieldLayout'", TextInputLayout.class);
    target.newPasswordField = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordField'", EditText.class);
    target.repeatNewPasswordFieldLayout = Utils.findRequiredViewAsType(source, R.id.new_password_repeat_layout, "field 'repeatNewPasswordFieldLayout'", TextInputLayout.class);
    target.repeatNewPasswordField = Utils.findRequiredViewAsType(source, R.id.new_password_repeat, "field 'repeatNewPasswordField'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws at the check above instead of
    // running twice.
    this.target = null;

    target.title = null;
    target.newPasswordFieldLayout = null;
    target.newPasswordField = null;
    target.repeatNewPasswordFieldLayout = null;
    target.repeatNewPasswordField = null;
  }
}
