/*
 * Binds ValidatePhoneFragment's description text and PinView and sends clicks on the resend button
 * to reSend. The constructor keeps the button so that unbind can remove its listener. unbind
 * clears the target's fields, and calling it twice throws IllegalStateException.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaos.view.PinView;

import dk.kvittering.R;

public class ValidatePhoneFragment_ViewBinding implements Unbinder {
  private ValidatePhoneFragment target;

  private View resendButton;

  public ValidatePhoneFragment_ViewBinding(final ValidatePhoneFragment target, View source) {
    this.target = target;

    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.validate_phone_description, "field 'descriptionText'", TextView.class);
    target.pinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'pinView'", PinView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_resend, "method 'reSend'");
    resendButton = view;
    // The debouncing listener drops clicks that follow too closely, so a quick double tap does not
    // call reSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reSend();
      }
    });
  }

  @Override
  public void unbind() {
    ValidatePhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionText = null;
    target.pinView = null;

    // The listener is removed because it holds the final target reference, which would otherwise
    // stay reachable from the button.
    resendButton.setOnClickListener(null);
    resendButton = null;
  }
}
