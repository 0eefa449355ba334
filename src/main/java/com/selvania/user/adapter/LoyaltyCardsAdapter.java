/*
 * Shows loyalty cards as a logo and a reference name in a RecyclerView. The list is replaced with
 * setCards or shrunk with removeCard, and each change binds all rows again. Each row loads the
 * merchant's logo from the image service. A long press passes the card to the listener.
 */
package com.selvania.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selvania.common.AppSettings;
import com.selvania.user.model.LoyaltyCardDeprecated;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;

import app.base.Listener;

public class LoyaltyCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LoyaltyCardDeprecated> cards = new ArrayList<>();
    private final Listener<LoyaltyCardDeprecated> listener;

    public LoyaltyCardsAdapter(Listener<LoyaltyCardDeprecated> listener) {
        this.listener = listener;
    }

    public void removeCard(LoyaltyCardDeprecated card) {
        cards.remove(card);
        notifyDataSetChanged();
    }

    public void setCards(List<LoyaltyCardDeprecated> cards) {
        // Stores the caller's list itself, so removeCard changes that same list.
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoyaltyCardDeprecated card = cards.get(position);
        ((CardViewHolder) holder).bind(card);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loyalty_card, parent, false);
        return new CardViewHolder(view);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_logo)
        ImageView cardLogo;
        @BindView(R.id.card_name)
        TextView cardName;

        CardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private boolean handleLongClick(LoyaltyCardDeprecated card, View view) {
            // Returns true, consuming the long press, only when a listener exists.
            if (listener != null) {
                listener.onSelected(card);
            }

            return listener != null;
        }

        void bind(LoyaltyCardDeprecated card) {
            cardName.setText(card.getReference());

            String baseUrl = AppSettings.getInstance().getEnvironment().getImageBaseUrl();

            // Logo URL built from the image base, the merchant id and the row's width. With base
            // B, merchant 42 and width 300 it is B/v1/images/templates/logo_42?w=300. Before the
            // row has been laid out, getWidth returns 0.
            Picasso.get()
                    .load(String.format("%s/v1/images/templates/logo_%s?w=%s", baseUrl, card.getMerchantId(), itemView.getWidth()))
                    .into(cardLogo);

            itemView.setOnLongClickListener((view) -> handleLongClick(card, view));
        }
    }
}
