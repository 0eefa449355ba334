/*
 * Wires ResetPasswordFragment's two containers, four password views, the get-new-link click and
 * the short-animation integer to the inflated layout. Each view comes from a required,
 * type-checked lookup, and the button gets a debouncing listener that calls getNewLink. The
 * integer is read from the platform resources of the source view's context. Unbind nulls the view
 * fields, detaches the button listener and throws if called twice, leaving configShortAnimTime
 * untouched because it holds no view.
 */
package com.selvania.login.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  private View getNewLinkButton;

  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.resetPasswordContainer =
        Utils.findRequiredViewAsType(source, R.id.reset_password_container, "field 'resetPasswordContainer'", LinearLayout.class);
    target.verifyFailedContainer =
        Utils.findRequiredViewAsType(source, R.id.verify_failed_container, "field 'verifyFailedContainer'", LinearLayout.class);
    target.newPasswordFieldLayout =
        Utils.findRequiredViewAsType(source, R.id.new_password_layout, "field 'newPasswordFieldLayout'", TextInputLayout.class);
    target.newPasswordField =
        Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordField'", EditText.class);
    target.repeatNewPasswordFieldLayout =
        Utils.findRequiredViewAsType(source, R.id.new_password_repeat_layout, "field 'repeatNewPasswordFieldLayout'", TextInputLayout.class);
    target.repeatNewPasswordField =
        Utils.findRequiredViewAsType(source, R.id.new_password_repeat, "field 'repeatNewPasswordField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_get_new_link, "method 'getNewLink'");
    getNewLinkButton = view;
    // Debouncing drops rapid repeat taps, so a double tap triggers a single fragment replacement.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getNewLink();
      }
    });
    Context context = source.getContext();

    // Taken from the source view's context resources; as a plain int it needs no clearing in
    // unbind.
    target.configShortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetPasswordContainer = null;
    target.verifyFailedContainer = null;
    target.newPasswordFieldLayout = null;
    target.newPasswordField = null;
    target.repeatNewPasswordFieldLayout = null;
    target.repeatNewPasswordField = null;

    // Removing the listener drops the button's reference back to the fragment.
    getNewLinkButton.setOnClickListener(null);
    getNewLinkButton = null;
  }
}
