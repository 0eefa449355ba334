package com.selvania.signup.fragment;

import android.view.View;

import butterknife.Unbinder;

import binding.BindingUtils;
import binding.ViewClickListener;

import dk.kvittering.R;

/**
 * Binds the resend button to reSend and removes its listener on unbind.
 */
public class CreatedByExternalUserFragment_ViewBinding implements Unbinder {
  private CreatedByExternalUserFragment target;

  private View resendView;

  public CreatedByExternalUserFragment_ViewBinding(final CreatedByExternalUserFragment target,
      View source) {
    this.target = target;

    View view;
    view = BindingUtils.findRequiredView(source, R.id.resend, "method 'reSend'");
    resendView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSend();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind fails at the check above.
    target = null;

    resendView.setOnClickListener(null);
    resendView = null;
  }
}
