/*
 * Assigns the logo and name views of LoyaltyCardsAdapter.CardViewHolder from the row view, and
 * nulls them again on unbind.
 */
package com.selvania.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCardsAdapter$CardViewHolder_ViewBinding implements Unbinder {
  private LoyaltyCardsAdapter.CardViewHolder target;

  public LoyaltyCardsAdapter$CardViewHolder_ViewBinding(LoyaltyCardsAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    target.cardLogo = Utils.findRequiredViewAsType(source, R.id.card_logo, "field 'cardLogo'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyCardsAdapter.CardViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardLogo = null;
    target.cardName = null;
  }
}
