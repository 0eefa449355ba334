/*
 * Shows a loyalty program's cards as a vertical list of text rows, with an optional title and an
 * edit button whose click handler comes from the view model. onBind sets the title, then showCards
 * clears the container and adds one inflated row per card through addCardLine. When the program
 * has no cards, a single placeholder row is added instead. The rows are rebuilt on every bind, so
 * a recycled holder never keeps rows from an earlier program.
 */
package com.selvania.loyalty.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.user.model.Card;

import dk.kvittering.R;

public class LoyaltyCardsWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.cards_container)
    LinearLayout cardsContainer;
    @BindView(R.id.button_edit_cards)
    Button editCardsButton;

    public LoyaltyCardsWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);

        // The edit listener is set once here rather than on each bind, so editCardsButton must
        // already be bound when the superclass constructor returns.
        editCardsButton.setOnClickListener(viewModel.getEditCardsListener());
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        // An empty or null title leaves the view's current text in place, which may be text from
        // an earlier bind.
        if (!TextUtils.isEmpty(widget.getTitle())) {
            titleTextView.setText(widget.getTitle());
        }

        showCards(model.getProgram());
    }

    private void addCardLine(String line, LayoutInflater vi) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0, 0);

        // Inflating with a null root gives the row no parent layout params, so the params are set
        // by hand before it is added.
        TextView cardLine = (TextView) vi.inflate(R.layout.layout_loyalty_progam_card_line, null);
        cardLine.setText(line);
        cardLine.setLayoutParams(lp);

        cardsContainer.addView(cardLine, lp);
    }

    private void showCards(LoyaltyProgram program) {
        cardsContainer.removeAllViews();

        final LayoutInflater vi = (LayoutInflater) cardsContainer.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        for(Card card : program.getCards()) {
            String line;
            // Account-number cards show the name and the account number. Other cards show the name
            // and the truncated number, plus " / account" when an account number exists. For
            // example, name "Visa", truncated "1234" and account "987" give "Visa 1234 / 987". A
            // missing name leaves a leading space.
            if (card.isAccountNumberCard()) {
                line = String.format("%s %s",
                        !TextUtils.isEmpty(card.getName()) ? card.getName() : "",
                        card.getAccountNumber());
            } else {
                line = String.format("%s %s",
                        !TextUtils.isEmpty(card.getName()) ? card.getName() : "",
                        card.getTruncatedCardNumber());

                if (!TextUtils.isEmpty(card.getAccountNumber())) {
                    line = String.format("%s / %s", line, card.getAccountNumber());
                }
            }

            addCardLine(line, vi);
        }


        if (program.getCards().isEmpty()) {
            addCardLine("TEXT MISSING", vi);
        }

        cardsContainer.requestLayout();
    }
}
