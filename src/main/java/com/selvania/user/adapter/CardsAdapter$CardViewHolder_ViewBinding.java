/*
 * Assigns and clears the eleven view fields of CardsAdapter.CardViewHolder; ButterKnife.bind in
 * the holder's constructor creates this binding. The constructor looks up each field's id in the
 * row view. unbind sets every field to null so the holder no longer references the views.
 */
package com.selvania.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

/**
 * Assigns each bound field of the holder from the source view by id. The three plain View fields
 * use Utils.findRequiredView with no class argument.
 */
public class CardsAdapter$CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null means unbind has already run.
   */
  private CardsAdapter.CardViewHolder target;

  public CardsAdapter$CardViewHolder_ViewBinding(CardsAdapter.CardViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing or the view has another type,
    // and the quoted field description names the failing field in that error.
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.cardExpiry = Utils.findRequiredViewAsType(source, R.id.card_expiry, "field 'cardExpiry'", TextView.class);
    target.cardLogo1 = Utils.findRequiredViewAsType(source, R.id.card_logo_1, "field 'cardLogo1'", ImageView.class);
    target.cardLogo2 = Utils.findRequiredViewAsType(source, R.id.card_logo_2, "field 'cardLogo2'", ImageView.class);
    target.cardMessage = Utils.findRequiredViewAsType(source, R.id.card_message, "field 'cardMessage'", TextView.class);
    target.cardExpired = Utils.findRequiredViewAsType(source, R.id.card_expired, "field 'cardExpired'", TextView.class);
    target.cardExpiredOverlay = Utils.findRequiredView(source, R.id.card_expired_overlay, "field 'cardExpiredOverlay'");
    target.cardNewOverlay = Utils.findRequiredView(source, R.id.card_new_overlay, "field 'cardNewOverlay'");
    target.selectionImageView = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'selectionImageView'", ImageView.class);
    target.cardDeselectedOverlay = Utils.findRequiredView(source, R.id.card_deselected_overlay, "field 'cardDeselectedOverlay'");
  }

  @Override
  public void unbind() {
    CardsAdapter.CardViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing. Clearing target before the fields
    // makes any later call fail the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardName = null;
    target.cardNumber = null;
    target.cardExpiry = null;
    target.cardLogo1 = null;
    target.cardLogo2 = null;
    target.cardMessage = null;
    target.cardExpired = null;
    target.cardExpiredOverlay = null;
    target.cardNewOverlay = null;
    target.selectionImageView = null;
    target.cardDeselectedOverlay = null;
  }
}
