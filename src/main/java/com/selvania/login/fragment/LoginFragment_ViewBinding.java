/*
 * Attaches LoginFragment's four input views and its forgot-password click handler to the inflated
 * layout, and detaches them on unbind. The constructor resolves each id with a required lookup of
 * the expected type. It keeps the button so unbind can remove that button's listener. Unbind nulls
 * the fragment's fields and throws if called a second time.
 */
package com.selvania.login.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View forgotPasswordButton;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.usernameLayout =
        Utils.findRequiredViewAsType(source, R.id.username_layout, "field 'usernameLayout'", TextInputLayout.class);
    target.usernameView =
        Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", EditText.class);
    target.passwordLayout =
        Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class
    );
    View view;
    // The lookup description names the bound method, so a missing button is reported against
    // onForgotPassword.
    view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPassword'");
    forgotPasswordButton = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // pushes one fragment rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onForgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameLayout = null;
    target.usernameView = null;
    target.passwordLayout = null;
    target.passwordView = null;

    // Removing the listener drops the button's reference back to the fragment.
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
  }
}
