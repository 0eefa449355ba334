/*
 * Connects LoyaltyProgramAddCardsFragment to its inflated layout. The constructor looks up the
 * list, the empty message and the profile button by id, stores them in the fragment's fields, and
 * hooks the button's click to goToProfile. unbind undoes this by clearing those fields and the
 * click listener; calling it a second time throws IllegalStateException.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyProgramAddCardsFragment_ViewBinding implements Unbinder {
    private LoyaltyProgramAddCardsFragment target;

    private View gotoProfileView;

    public LoyaltyProgramAddCardsFragment_ViewBinding(final LoyaltyProgramAddCardsFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'recyclerView'", RecyclerView.class);
        target.noCardsMessageTextView = Utils.findRequiredViewAsType(source, R.id.no_cards_message, "field 'noCardsMessageTextView'", TextView.class);
        // One lookup serves both the field and the click method, so the description names both for
        // the missing-view error. The view is kept so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.profile_goto_button, "field 'gotoProfileButton' and method 'goToProfile'");
        target.gotoProfileButton = Utils.castView(view, R.id.profile_goto_button, "field 'gotoProfileButton'", Button.class);
        gotoProfileView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
        // goToProfile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToProfile();
            }
        });
    }

    @Override
    public void unbind() {
        LoyaltyProgramAddCardsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.noCardsMessageTextView = null;
        target.gotoProfileButton = null;

        gotoProfileView.setOnClickListener(null);
        gotoProfileView = null;
    }
}
