/*
 * Lists the user's loyalty cards in a RecyclerView, refreshed by pulling down, and lets one card
 * be deleted through a contextual action mode. Cards are loaded once the view is created and again
 * on every swipe, and the result replaces the adapter's list. Selecting a card in the adapter
 * calls onSelected, which starts the action mode and remembers the card. Its delete item opens a
 * confirmation dialog. Confirming calls removeLoyaltyCard and removes the card locally on success.
 * Both dialog answers finish the action mode, which clears the remembered card. An adapter
 * observer shows the empty-list message when the adapter has no items.
 */
package com.selvania.user.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.user.adapter.LoyaltyCardsAdapter;
import com.selvania.user.model.LoyaltyCardDeprecated;

import dk.kvittering.R;

import androidx.appcompat.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

import app.api.ApiSubscriber;
import app.base.Listener;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;

public class LoyaltyCardsFragment extends BaseFragment implements Listener<LoyaltyCardDeprecated> {
    @BindView(R.id.refresh_card_list) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.card_list) RecyclerView recyclerView;
    @BindView(R.id.no_cards_message) TextView noCardsMessageTextView;
    @BindDimen(R.dimen.default_padding) int itemSpacing;

    private LoyaltyCardsAdapter adapter;
    /**
     * The card the action mode acts on. It is set in onSelected and reset to null in
     * onDestroyActionMode, so null means no selection.
     */
    private LoyaltyCardDeprecated selectedCard;
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_contextual_profile_loyalty_card, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returns false because the menu is not changed after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Only delete_card is handled, and only while a card is selected. Any other item, or
            // delete with no selection, returns false.
            boolean handled = false;
            switch (menuItem.getItemId()) {
                case R.id.delete_card:
                    if (selectedCard != null) {
                        showDeleteConfirmation(selectedCard, actionMode);
                    }
                    handled = selectedCard != null;
                    break;
            }
            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            selectedCard = null;
        }
    };

    /**
     * Both answers end the action mode. Yes does so only after the delete request returns, and No
     * does so at once.
     */
    private void showDeleteConfirmation(final LoyaltyCardDeprecated card, ActionMode actionMode) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.profile_delete_card_alert_title))
                .setMessage("TEXT MISSING")
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> deleteCard(card, actionMode, dialogInterface, i))
                .setNegativeButton(android.R.string.no, (dialogInterface, i) -> cancelDelete(actionMode, dialogInterface, i)).show();
    }


    private void loadCards() {
        // The swipe spinner is shown on subscribe and hidden in doFinally, whatever the outcome. A
        // successful result replaces the adapter's whole list.
        disposables.add(UserRepository.getInstance().getLoyaltyCards()
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showRefreshing)
                .doFinally(this::hideRefreshing)
                .subscribeWith(new ApiSubscriber<List<LoyaltyCardDeprecated>>() {
                    @Override
                    protected void handleResult(List<LoyaltyCardDeprecated> result) {
                        adapter.setCards(result);
                    }
                })
        );
    }

    /**
     * Adapts showLoading to the Consumer<Disposable> signature that doOnSubscribe needs.
     */
    private void showLoading(Disposable disposable) {
        showLoading();
    }

    /**
     * The card and action mode are captured from the confirmation dialog. The dialog arguments are
     * not used.
     */
    private void deleteCard(final LoyaltyCardDeprecated card, final ActionMode actionMode, DialogInterface dialogInterface, int i) {
        disposables.add(UserRepository.getInstance().removeLoyaltyCard(Long.valueOf(card.getId()))
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    protected void handleResult(ApiResult result) {
                        if (result.isSuccessful()) {
                            // On success only the local copy is removed, with no reload from the
                            // server.
                            adapter.removeCard(card);
                        } else {
                            showError(getString(R.string.api_error_generic));
                        }
                        // Finishing the action mode runs onDestroyActionMode, which clears
                        // selectedCard. This happens after both success and failure.
                        actionMode.finish();
                    }
                }));
    }

    /**
     * Static because it touches no fragment state. It only closes the contextual mode.
     */
    private static void cancelDelete(ActionMode actionMode, DialogInterface dialogInterface, int i) {
        actionMode.finish();
    }

    private void showRefreshing(Disposable disposable) {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public static LoyaltyCardsFragment newInstance() {
        return new LoyaltyCardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_cards, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Each pull-to-refresh reloads the list from the repository.
        refreshLayout.setOnRefreshListener(this::loadCards);

        adapter = new LoyaltyCardsAdapter(this);
        // Only onChanged is overridden, so the empty message updates on whole-data change
        // notifications. Item-range notifications do not call this method.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                noCardsMessageTextView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is created, so handleResult always has an adapter to fill.
        loadCards();
        return rootView;
    }

    @Override
    public void onSelected(LoyaltyCardDeprecated selectedCard) {
        // The hosting context must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        this.subscription = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
        this.selectedCard = selectedCard;
    }

    @Override
    public void onDismissed(LoyaltyCardDeprecated newValue) {

    }
}
