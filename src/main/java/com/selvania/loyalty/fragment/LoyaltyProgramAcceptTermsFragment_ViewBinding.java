/*
 * Binds the accept-terms fragment's title, subtitle and accept container views and reads the
 * default padding dimension into its field; unbind nulls the three view fields.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyProgramAcceptTermsFragment_ViewBinding implements Unbinder {
  private LoyaltyProgramAcceptTermsFragment target;

  public LoyaltyProgramAcceptTermsFragment_ViewBinding(
      LoyaltyProgramAcceptTermsFragment target, View source) {
    this.target = target;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleTextView'", TextView.class);
    target.acceptContainer = Utils.findRequiredViewAsType(source, R.id.accept_container, "field 'acceptContainer'", LinearLayout.class);
    // Resolved in pixels from the source view's resources, so the row margins later use pixels;
    // unbind leaves this int as it is.
    target.defaultPadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
  }

  @Override
  public void unbind() {
    LoyaltyProgramAcceptTermsFragment target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.acceptContainer = null;
  }
}
