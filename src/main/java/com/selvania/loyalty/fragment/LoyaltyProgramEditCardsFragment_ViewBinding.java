/*
 * Connects LoyaltyProgramEditCardsFragment to its layout. The constructor finds the subtitle and
 * the card list by id, assigns them to the fragment, and makes a click on the add_card view call
 * addCard. The add view is not stored on the fragment; it is kept here only so unbind can remove
 * its listener. unbind also clears both fields and throws IllegalStateException if called again.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyProgramEditCardsFragment_ViewBinding implements Unbinder {
    private LoyaltyProgramEditCardsFragment target;

    private View addCardView;

    public LoyaltyProgramEditCardsFragment_ViewBinding(final LoyaltyProgramEditCardsFragment target, View source) {
        this.target = target;

        View view;
        target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_card, "method 'addCard'");
        addCardView = view;
        // The debouncing listener ignores rapid repeat clicks, so a burst of taps calls addCard
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addCard();
            }
        });
    }

    @Override
    public void unbind() {
        LoyaltyProgramEditCardsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subtitleTextView = null;
        target.recyclerView = null;

        addCardView.setOnClickListener(null);
        addCardView = null;
    }
}
