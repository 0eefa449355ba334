/*
 * Looks up the three views of a LoyaltyCardsWidget by id, assigns them to its fields, and clears
 * them again on unbind. findRequiredViewAsType fails when an id is missing or its view has the
 * wrong type, so the layout must contain all three.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCardsWidget_ViewBinding implements Unbinder {
  private LoyaltyCardsWidget target;

  public LoyaltyCardsWidget_ViewBinding(LoyaltyCardsWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.cardsContainer = Utils.findRequiredViewAsType(source, R.id.cards_container, "field 'cardsContainer'", LinearLayout.class);
    target.editCardsButton = Utils.findRequiredViewAsType(source, R.id.button_edit_cards, "field 'editCardsButton'", Button.class);
  }

  @Override
  public void unbind() {
    LoyaltyCardsWidget target = this.target;
    // The target is set to null before its fields are cleared, so only the first unbind succeeds
    // and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.cardsContainer = null;
    target.editCardsButton = null;
  }
}
