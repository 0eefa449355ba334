/*
 * Connects AcceptTermsFragment's click handlers to its three buttons. The constructor finds each
 * required view in the inflated layout and wraps the matching handler in a debouncing listener. It
 * keeps the views so that unbind can detach the listeners. unbind may run only once; a second call
 * throws.
 */
package com.selvania.signup.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import dk.kvittering.R;

public class AcceptTermsFragment_ViewBinding implements Unbinder {
  private AcceptTermsFragment target;

  private View termsView;

  private View cookieView;

  private View privacyView;

  public AcceptTermsFragment_ViewBinding(final AcceptTermsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // handler that needed the view.
    view = Utils.findRequiredView(source, R.id.button_terms, "method 'onTermsClick'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cookie, "method 'onCookieClick'");
    cookieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookieClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy, "method 'onPrivacyClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first marks the binding as released, and the check on this line relies on
    // that to reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    termsView.setOnClickListener(null);
    termsView = null;
    cookieView.setOnClickListener(null);
    cookieView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
