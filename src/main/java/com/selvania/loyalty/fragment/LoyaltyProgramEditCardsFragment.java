package com.selvania.loyalty.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiSubscriber;
import app.base.Listener;
import app.common.SchedulerTransformer;
import app.common.TextHelper;

import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.user.adapter.CardsAdapter;
import com.selvania.user.model.Card;

import dk.kvittering.R;

import i.b_2;

import loyalty.LoyaltyService;

/**
 * Shows the program's cards. A long press opens a contextual action mode offering delete, and the
 * add button opens the add screen while the program is below its card limit.
 */
public class LoyaltyProgramEditCardsFragment extends BaseFragment implements Listener<Card> {
    private LoyaltyProgram program;

    @BindView
    TextView subtitleTextView;
    @BindView
    RecyclerView recyclerView;

    private CardsAdapter adapter;
    private Card selectedCard;

    /**
     * Yes deletes the card. No only finishes the action mode.
     */
    private void showDeleteConfirmation(Card card, b_2 actionMode) {
        new AlertDialog.Builder(getActivity())
            .t(getString(R.string.profile_delete_card_alert_title))
            .h("TEXT MISSING")
            .o(android.R.string.yes, (dialog, id) -> deleteCard(card, actionMode, dialog, id))
            .i(android.R.string.no, (dialog, id) -> finishActionMode(actionMode, dialog, id))
            .v();
    }

    private void onDeleteError(da.b_2 disposable) {
        resetHost();
    }

    /**
     * On success the card leaves both the program and the adapter. Result 560 carries the updated
     * program but the screen stays open, so the host receives it when the activity ends. The
     * action mode finishes whether or not the response succeeded.
     */
    private void deleteCard(Card card, b_2 actionMode, DialogInterface dialog, int id) {
        disposables.c(
            LoyaltyService.getInstance().deleteCard(program, card)
            .n(SchedulerTransformer.applySchedulers())
            .A(this::onDeleteError)
            .u(this::refreshHost)
            .m0(new ApiSubscriber<ApiResult>() {
                @Override
                protected void handleResult(ApiResult result) {
                    if (result.isSuccessful()) {
                        program.getCards().remove(card);
                        adapter.removeCard(card);
                        Intent intent = new Intent();
                        intent.putExtra("PARAM_PROGRAM", program);
                        getActivity().setResult(560, intent);
                    } else {
                        showError(getString(R.string.api_error_generic));
                    }
                    actionMode.c();
                }
            })
        );
    }

    private static void finishActionMode(b_2 actionMode, DialogInterface dialog, int id) {
        actionMode.c();
    }

    @SuppressWarnings("unused")
    @OnClick void addCard() {
        // Same limit rule as the add screen: at or above the maximum, only the error is shown.
        if (program.getCards().size() >= program.getMaxCards()) {
            // Reached max number of cards
            showError(TextHelper.replacePlaceholder(
                "TEXT MISSING",
                String.valueOf(program.getMaxCards()))
            );
        } else {
            addFragment(LoyaltyProgramAddCardsFragment.newInstance(program));
        }
    }

    @Override
    public void onCardLongPress(Card card) {
        // The card is remembered for the delete item and cleared again in b when the action mode
        // ends.
        subscription = ((d.b_2)getContext()).b0(actionModeCallback);
        selectedCard = card;
    }

    private b_2.a_2 actionModeCallback = new b_2.a_2() {
        // Called when the action mode is created
        @Override
        public boolean d(b_2 actionMode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = actionMode.f();
            inflater.inflate(R.menu.menu_contextual_loyalty_card, menu);
            return true;
        }

        // Called when the action mode is prepared
        @Override
        public boolean c(b_2 actionMode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean a(b_2 actionMode, MenuItem item) {
            boolean consumed = false;
            switch (item.getItemId()) {
                case R.id.delete_card:
                    // With no remembered card, the item is reported as not consumed.
                    if (selectedCard != null) {
                        showDeleteConfirmation(selectedCard, actionMode);
                    }
                    consumed = selectedCard != null;
                    break;
            }
            return consumed;
        }

        // Called when the user exits the action mode
        @Override
        public void b(b_2 actionMode) {
            selectedCard = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            program = (LoyaltyProgram)getArguments().getSerializable("PARAM_PROGRAM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_program_edit_cards, container, false);
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        subtitleTextView.setText(TextHelper.replacePlaceholder(
            "TEXT MISSING",
            String.valueOf(program.getMaxCards()))
        );
        adapter = new CardsAdapter(this, false);
        recyclerView.setAdapter(adapter);
        // The adapter is given the program's own card list.
        adapter.setCards(program.getCards());
        return view;
    }
}
