/*
 * Shows payment cards in a RecyclerView, with optional multi-select and, after a merge, a status
 * message per card. Clicking a row toggles Card.selected, which getSelectedCards reads back.
 * mergeCards keeps only selected cards that match an incoming card, copies their status, and
 * switches to a read-only list with visible messages. A long press passes the card to the
 * listener. Every change calls notifyDataSetChanged, so all visible rows bind again.
 */
package com.selvania.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.user.model.Card;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;

import app.base.Listener;
import app.common.TextHelper;

import timber.log.Timber;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setCards stores the caller's list itself, so addCard and removeCard change that same list.
     */
    private List<Card> cards = new ArrayList<>();
    private final Listener<Card> listener;
    /**
     * Controls the checkmark, the deselected overlay and the click handler in bind; once
     * mergeCards sets it to false, nothing in this class sets it back to true.
     */
    private boolean selectionEnabled;
    /**
     * Turns on the per-card status message in bindMessage.
     */
    private boolean merged;

    public CardsAdapter(Listener<Card> listener, boolean selectionEnabled) {
        this.listener = listener;
        this.selectionEnabled = selectionEnabled;
    }

    public void addCard(Card card) {
        cards.add(card);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, in display order.
     */
    public List<Card> getSelectedCards() {
        List<Card> selectedCards = new ArrayList<>();
        for (Card card : cards) {
            if (card.isSelected()) {
                selectedCards.add(card);
            }
        }
        return selectedCards;
    }

    public boolean isMerged() {
        return merged;
    }

    /**
     * Removes the first element equal to the given card, as judged by Card.equals.
     */
    public void removeCard(Card card) {
        cards.remove(card);
        notifyDataSetChanged();
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * Merges cards with new statuses and disable selection
     */
    public void mergeCards(List<Card> cards) {
        // For example, with selected cards A (id 1) and B (id 2) and incoming ids [2, 3], the
        // result is [B] with id 2's status. A is dropped, id 3 is ignored, and unselected cards
        // are dropped too. An incoming id that appears twice adds the same selected card twice.
        List<Card> mergedCards = new ArrayList<>();

        List<Card> selectedCards = getSelectedCards();

        for (Card liftedCard : cards) {
            for (Card selectedCard : selectedCards) {
                if (selectedCard.getExternalCardId().equals(liftedCard.getExternalCardId())) {
                    selectedCard.setStatus(liftedCard.getStatus());
                    mergedCards.add(selectedCard);
                }
            }
        }

        this.cards = mergedCards;
        this.selectionEnabled = false;
        this.merged = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Card card = cards.get(position);
        ((CardViewHolder) holder).bind(card);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_card, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Non-static inner class, so it reads the adapter's listener, selectionEnabled and merged, and
     * can call notifyDataSetChanged.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_name)
        TextView cardName;
        @BindView(R.id.card_number)
        TextView cardNumber;
        @BindView(R.id.card_expiry)
        TextView cardExpiry;
        @BindView(R.id.card_logo_1)
        ImageView cardLogo1;
        @BindView(R.id.card_logo_2)
        ImageView cardLogo2;
        @BindView(R.id.card_message)
        TextView cardMessage;
        @BindView(R.id.card_expired)
        TextView cardExpired;
        @BindView(R.id.card_expired_overlay)
        View cardExpiredOverlay;
        @BindView(R.id.card_new_overlay)
        View cardNewOverlay;
        @BindView(R.id.checkmark)
        ImageView selectionImageView;
        @BindView(R.id.card_deselected_overlay)
        View cardDeselectedOverlay;

        CardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Returns true, consuming the long press, only when a listener exists.
         */
        private boolean handleLongClick(Card card, View view) {
            if (listener != null) {
                listener.onSelected(card);
            }

            return listener != null;
        }

        private void handleClick(Card card, View view) {
            // The listener can veto a toggle through shouldProceed; with no listener, every click
            // toggles.
            if (listener == null || listener.shouldProceed(card)) {
                toggleSelection(card);
            }
        }

        private void toggleSelection(Card card) {
            card.setSelected(!card.isSelected());
            // Binds every row again so this row's checkmark and deselected overlay show the new
            // state.
            notifyDataSetChanged();
        }

        private void bindLogos(Card card) {
            // Clears both logos and the padding first, because holders are reused and would
            // otherwise keep the previous card's images.
            cardLogo1.setImageResource(0);
            cardLogo2.setImageResource(0);
            cardLogo2.setPadding(0, 0, 0, 0);
            switch (card.getCardType()) {
                case VISA_DANKORT: {
                    cardLogo1.setImageResource(R.drawable.dankort);
                    cardLogo2.setImageResource(R.drawable.visa);
                    // The second logo sits 15 pixels lower when both logos are shown.
                    cardLogo2.setPadding(0, 15, 0, 0);
                    break;
                }
                case VISA:
                    cardLogo1.setImageResource(R.drawable.visa);
                    break;

                case MASTERCARD:
                    cardLogo1.setImageResource(R.drawable.mastercard);
                    break;

                case JCB:
                    cardLogo1.setImageResource(R.drawable.jcb);
                    break;

                case MAESTRO:
                    cardLogo1.setImageResource(R.drawable.maetro);
                    break;

                case DINERS:
                    cardLogo1.setImageResource(R.drawable.diners);
                    break;

                case AMERICAN_EXPRESS:
                    cardLogo1.setImageResource(R.drawable.american_express);
                    break;

                case FORBRUGSFORENINGEN:
                    cardLogo1.setImageResource(R.drawable.forbrugsforeningen);
                    break;

                case DANKORT:
                    cardLogo1.setImageResource(R.drawable.dankort);
                    break;

                case UNKNOWN:
                    Timber.w("Unknown card received");
                    break;
            }

            // Applied after the type switch, so it replaces any second logo. A VISA_DANKORT card
            // with showBankAxept true shows dankort and then bank_axept.
            if (card.showBankAxept()) {
                cardLogo2.setImageResource(R.drawable.bank_axept);
                cardLogo2.setPadding(0, 15, 0, 0);
            }
        }

        private void bindMessage(Card card, Context context) {
            // The message shows only after mergeCards. Red is the default, and only SUCCESS turns
            // it green.
            cardMessage.setVisibility(merged ? View.VISIBLE : View.GONE);
            cardMessage.setTextColor(context.getResources().getColor(R.color.colorError));
            switch (card.getCopyCardResult()) {
                case SUCCESS:
                    cardMessage.setText(context.getString(R.string.copy_card_status_0_text));
                    cardMessage.setTextColor(Color.GREEN);
                    break;
                case CARD_NOT_FOUND:
                    cardMessage.setText(context.getString(R.string.copy_card_status_1_text));
                    break;
                case MAX_CARDS_EXCEEDED:
                    cardMessage.setText(context.getString(R.string.copy_card_status_2_text));
                    break;
                case DUPLICATE_CARD:
                    cardMessage.setText(context.getString(R.string.copy_card_status_3_text));
                    break;
                case UNSUPPORTED_CARD_TYPE:
                    cardMessage.setText(context.getString(R.string.copy_card_status_4_text));
                    break;
                case ACCOUNT_VERIFICATION_FAILED:
                    cardMessage.setText(context.getString(R.string.copy_card_status_5_text));
                    break;
                case UNKNOWN:
                    // For an unrecognised result, the raw numeric status is put into the
                    // placeholder of the unknown-status text.
                    cardMessage.setText(TextHelper.replacePlaceholder(context.getString(R.string.copy_card_status_unknown_text), String.valueOf(card.getStatus())));
                    break;

            }
        }

        void bind(Card card) {
            final Context context = itemView.getContext();

            // The checkmark appears only in selection mode, and its icon follows the card's
            // selected flag.
            selectionImageView.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
            selectionImageView.setImageResource(card.isSelected() ? R.drawable.ic_circle_checked_24dp : R.drawable.ic_circle_unchecked_24dp);

            if (selectionEnabled) {
                // In selection mode the overlay covers unselected cards. Outside selection mode it
                // is always hidden.
                cardDeselectedOverlay.setVisibility(card.isSelected() ? View.GONE : View.VISIBLE);
            } else {
                cardDeselectedOverlay.setVisibility(View.GONE);
            }

            cardName.setText(card.isNew() ? "TEXT MISSING" : card.getName());

            boolean isExpired = card.isExpired();

            // Account-number cards show the account number with no expiry and are never marked as
            // expired, whatever isExpired says.
            if (card.isAccountNumberCard()) {
                cardNumber.setText(card.getAccountNumber());
                cardExpiry.setText("");
                isExpired = false;
            } else {
                cardNumber.setText(card.getTruncatedCardNumber());
                // Month and year are printed as stored with no padding: month 7 and year 25 give
                // "7/25".
                cardExpiry.setText(String.format("%s/%s", card.getExpiry().getMonth(), card.getExpiry().getYear()));
            }

            cardExpired.setVisibility(isExpired ? View.VISIBLE : View.GONE);
            // The overlay follows the expired label, which covers both the normal case and the
            // forced account-number case.
            cardExpiredOverlay.setVisibility(cardExpired.getVisibility());
            cardNewOverlay.setVisibility(card.isNew() ? View.VISIBLE : View.GONE);

            bindLogos(card);
            bindMessage(card, context);

            // Listeners are set again on every bind so they refer to the card now shown in this
            // reused holder.
            itemView.setOnLongClickListener((view) -> handleLongClick(card, view));

            if (selectionEnabled) {
                itemView.setOnClickListener((view) -> handleClick(card, view));
            } else {
                // Cleared when selection is off, so a reused holder does not keep toggling an
                // earlier card.
                itemView.setOnClickListener(null);
            }
        }
    }
}
