/*
 * Sets the unsubscribe holder's button field from the item view when constructed and clears it on
 * a single unbind call.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyWidgetUnSubscribe_ViewBinding implements Unbinder {
  private LoyaltyWidgetUnSubscribe target;

  public LoyaltyWidgetUnSubscribe_ViewBinding(LoyaltyWidgetUnSubscribe target, View source) {
    this.target = target;

    target.unSubscribeButton = Utils.findRequiredViewAsType(source, R.id.button_unsubscribe, "field 'unSubscribeButton'", Button.class);
  }

  @Override
  public void unbind() {
    LoyaltyWidgetUnSubscribe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the target to null makes any further unbind call fail at the check above.
    this.target = null;

    target.unSubscribeButton = null;
  }
}
