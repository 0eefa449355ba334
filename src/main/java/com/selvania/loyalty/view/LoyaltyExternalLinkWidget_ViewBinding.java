/*
 * Binds the title and external-link text views of a LoyaltyExternalLinkWidget by id and sets them
 * back to null on unbind. Each lookup fails if the layout lacks the id or the view is not a
 * TextView.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyExternalLinkWidget_ViewBinding implements Unbinder {
  private LoyaltyExternalLinkWidget target;

  public LoyaltyExternalLinkWidget_ViewBinding(LoyaltyExternalLinkWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.externalLinkTextView = Utils.findRequiredViewAsType(source, R.id.external_link, "field 'externalLinkTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyExternalLinkWidget target = this.target;
    // The target is cleared before its fields, so only the first unbind succeeds and a later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.externalLinkTextView = null;
  }
}
