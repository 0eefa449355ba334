/*
 * Shows a single unsubscribe button that calls the model's unsubscribe listener and ignores the
 * bound widget.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

public class LoyaltyWidgetUnSubscribe extends LoyaltyWidgetViewHolder {
  @BindView(R.id.button_unsubscribe)
  Button unSubscribeButton;

  public LoyaltyWidgetUnSubscribe(View itemView, LoyaltyViewModel model) {
    super(itemView, model);
    // This runs after the base constructor has bound the views, so the button field is already
    // set; the listener is attached once because it does not depend on any widget.
    unSubscribeButton.setOnClickListener(model.getUnSubscribeListener());
  }

  @Override
  protected void onBind(LoyaltyWidget widget) {
    // nothing to bind
  }
}
