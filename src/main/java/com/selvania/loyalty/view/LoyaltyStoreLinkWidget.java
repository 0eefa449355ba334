/*
 * Shows a title and a tappable description for a store link. A tap hands the widget's external
 * link to the model's open-link listener through openPlayStore.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

public class LoyaltyStoreLinkWidget extends LoyaltyWidgetViewHolder {
  @BindView(R.id.title)
  TextView titleTextView;
  @BindView(R.id.store_link)
  TextView storeLinkTextView;

  public LoyaltyStoreLinkWidget(View itemView, LoyaltyViewModel model) {
    super(itemView, model);
  }

  @Override
  protected void onBind(LoyaltyWidget widget) {
    titleTextView.setText(widget.getTitle());
    storeLinkTextView.setText(widget.getDescription());
    // Each bind installs a new listener in place of the old one, so a recycled holder always opens
    // the link of the widget it was last bound to.
    storeLinkTextView.setOnClickListener(view -> openStore(widget, view));
  }

  private void openStore(LoyaltyWidget widget, View view) {
    model.getOpenLinkListener().openPlayStore(widget.getExternalLink());
  }
}
