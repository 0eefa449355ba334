/*
 * Shows the program's current cards and lets the user delete one or open the add screen. Selecting
 * a card through the adapter's Listener starts a contextual action mode and remembers that card.
 * The delete item asks for confirmation, and confirming calls the delete service. On success it
 * updates the program and the adapter and stores the updated program as the activity result; the
 * action mode ends either way. The add button opens LoyaltyProgramAddCardsFragment with the same
 * program unless the maximum is already reached.
 */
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

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.app.AppCompatActivity;

import services.LoyaltyService;

public class LoyaltyProgramEditCardsFragment extends BaseFragment implements Listener<Card> {
    /**
     * Read from the arguments in onCreate. deleteCard removes cards from its list and passes it
     * back as the activity result.
     */
    private LoyaltyProgram program;

    @BindView(R.id.subtitle)
    TextView subtitleTextView;
    @BindView(R.id.card_list)
    RecyclerView recyclerView;

    private CardsAdapter adapter;
    /**
     * Set by onSelected; the delete item does nothing while it is null.
     */
    private Card selectedCard;

    /**
     * Yes runs the delete; No only ends the action mode.
     */
    private void showDeleteConfirmation(Card card, ActionMode actionMode) {
        new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.profile_delete_card_alert_title))
            .setMessage("TEXT MISSING")
            .setPositiveButton(android.R.string.yes, (dialog, id) -> deleteCard(card, actionMode, dialog, id))
            .setNegativeButton(android.R.string.no, (dialog, id) -> finishActionMode(actionMode, dialog, id))
            .show();
    }

    /**
     * Passed to doOnSubscribe, so it resets the host when the delete request starts.
     */
    private void onDeleteError(io.reactivex.disposables.Disposable disposable) {
        resetHost();
    }

    /**
     * dialog and id are not used. The result is set on the activity with the same code the add
     * screen's finishWithProgram uses, but nothing here finishes the activity, so this screen
     * stays open with the shortened list.
     */
    private void deleteCard(Card card, ActionMode actionMode, DialogInterface dialog, int id) {
        disposables.add(
            LoyaltyService.getInstance().deleteCard(program, card)
            .compose(SchedulerTransformer.applySchedulers())
            .doOnSubscribe(this::onDeleteError)
            .doFinally(this::refreshHost)
            .subscribeWith(new ApiSubscriber<ApiResult>() {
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
                    // Runs after both outcomes, so the contextual bar closes whether or not the
                    // delete worked.
                    actionMode.finish();
                }
            })
        );
    }

    private static void finishActionMode(ActionMode actionMode, DialogInterface dialog, int id) {
        actionMode.finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.add_card) void addCard() {
        // Example: max 3 with 3 cards shows the error naming 3. With 2 cards the add screen opens,
        // and its preselection and shouldProceed allow one more.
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
    public void onSelected(Card card) {
        // The card is remembered for the delete item and cleared again in onDestroyActionMode when
        // the action mode ends.
        subscription = ((AppCompatActivity)getContext()).startSupportActionMode(actionModeCallback);
        selectedCard = card;
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.menu_contextual_loyalty_card, menu);
            return true;
        }

        // Called when the action mode is prepared
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            // The click counts as handled only for the delete item, and only when a card is
            // remembered.
            boolean consumed = false;
            switch (item.getItemId()) {
                case R.id.delete_card:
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
        public void onDestroyActionMode(ActionMode actionMode) {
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
        // This fragment is the adapter's Listener, and its onSelected override starts the action
        // mode.
        adapter = new CardsAdapter(this, false);
        recyclerView.setAdapter(adapter);
        // The list shown comes straight from the program's cards as passed in the arguments.
        adapter.setCards(program.getCards());
        return view;
    }
}
