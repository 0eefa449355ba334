/*
 * Binds the title text view and links container of a LoyaltyLinkWidget by id and clears both on
 * unbind. A lookup fails when the layout lacks an id or the view has another type.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyLinkWidget_ViewBinding implements Unbinder {
  private LoyaltyLinkWidget target;

  public LoyaltyLinkWidget_ViewBinding(LoyaltyLinkWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.linksContainer = Utils.findRequiredViewAsType(source, R.id.links_container, "field 'linksContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoyaltyLinkWidget target = this.target;
    // Nulling the target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.linksContainer = null;
  }
}
