/*
 * Shows a widget's title and description as plain text with no click handling.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

public class LoyaltyTextWidget extends LoyaltyWidgetViewHolder {
  @BindView(R.id.title)
  TextView titleTextView;
  @BindView(R.id.description)
  TextView descriptionTextView;

  public LoyaltyTextWidget(View itemView, LoyaltyViewModel model) {
    super(itemView, model);
  }

  /**
   * This override widens the base method's protected access to public, which Java allows.
   */
  @Override
  public void onBind(LoyaltyWidget widget) {
    titleTextView.setText(widget.getTitle());
    descriptionTextView.setText(widget.getDescription());
  }
}
