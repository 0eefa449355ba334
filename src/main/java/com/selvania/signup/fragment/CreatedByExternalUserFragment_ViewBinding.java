/*
 * Attaches CreatedByExternalUserFragment.reSend to the required resend button through a debouncing
 * click listener, and detaches it on unbind, which throws if called twice.
 */
package com.selvania.signup.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import dk.kvittering.R;

public class CreatedByExternalUserFragment_ViewBinding implements Unbinder {
  private CreatedByExternalUserFragment target;

  private View resendView;

  public CreatedByExternalUserFragment_ViewBinding(final CreatedByExternalUserFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.resend, "method 'reSend'");
    resendView = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, so
    // quick repeated taps do not send several code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSend();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    resendView.setOnClickListener(null);
    resendView = null;
  }
}
