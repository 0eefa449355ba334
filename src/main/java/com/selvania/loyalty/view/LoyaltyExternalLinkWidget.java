/*
 * Shows a widget's title and a tappable text line whose label is the widget's description. A tap
 * hands the widget's external link to the view model's open-link listener.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

public class LoyaltyExternalLinkWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.external_link)
    TextView externalLinkTextView;

    public LoyaltyExternalLinkWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        titleTextView.setText(widget.getTitle());
        externalLinkTextView.setText(widget.getDescription());
        // The listener is replaced on every bind and captures the widget being bound, so a
        // recycled row opens the link of its current widget.
        externalLinkTextView.setOnClickListener((v) -> onExternalLinkClicked(widget, v));
    }

    private void onExternalLinkClicked(LoyaltyWidget widget, View view) {
        model.getOpenLinkListener().openExternalLink(widget.getExternalLink());
    }

}
