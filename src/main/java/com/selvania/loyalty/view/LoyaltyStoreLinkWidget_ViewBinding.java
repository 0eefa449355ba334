/*
 * Looks up the store-link holder's title and link views by id when the binding is constructed, and
 * casts each one to TextView. Unbind nulls both fields once.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyStoreLinkWidget_ViewBinding implements Unbinder {
  private LoyaltyStoreLinkWidget target;

  public LoyaltyStoreLinkWidget_ViewBinding(LoyaltyStoreLinkWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.storeLinkTextView = Utils.findRequiredViewAsType(source, R.id.store_link, "field 'storeLinkTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyStoreLinkWidget target = this.target;
    // Clearing the target first means a repeated unbind throws IllegalStateException instead of
    // running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.storeLinkTextView = null;
  }
}
