/*
 * Wires the login and sign-up buttons, found by id in the root view, to WelcomeActivity.login and
 * signUp through ButterKnife's debouncing click listener, which ignores rapid repeat clicks. The
 * button views are kept so unbind can detach their listeners. unbind works once and throws once
 * the target has been cleared.
 */
package com.selvania;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import dk.kvittering.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View loginButton;

  private View signUpButton;

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signup, "method 'signUp'");
    signUpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.signUp();
      }
    });
  }

  @Override
  public void unbind() {
    // Checking and clearing target first makes a second call fail before it reaches the button
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    signUpButton.setOnClickListener(null);
    signUpButton = null;
  }
}
