/*
 * Shows the user's payment cards in a RecyclerView and lets them add or delete cards. loadCards
 * fetches the list from UserRepository.getCards, both on creation and on swipe-to-refresh, and the
 * adapter's item count drives the empty-list message. Adding opens a bottom sheet whose two
 * buttons start CardFrameActivity in scan or manual mode; onActivityResult then inserts the
 * returned cards and schedules a quiet reload. Deleting starts in onSelected, which opens a
 * contextual action mode holding selectedCard. Its delete item asks for confirmation in a dialog
 * before calling deleteCard, and finishing the action mode clears the selection.
 */
package com.selvania.user.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.user.activity.CardFrameActivity;
import com.selvania.user.adapter.CardsAdapter;
import com.selvania.user.model.Card;
import com.selvania.user.model.NewCards;

import androidx.appcompat.view.ActionMode;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.base.Listener;

import logging.Logger;

import app.crypto.UserRepository;

import app.api.ApiSubscriber;

import app.common.SchedulerTransformer;

public class CardsFragment extends BaseFragment implements Listener<Card> {

    @BindDimen(R.dimen.default_padding)
    int itemSpacing;

    @BindView(R.id.card_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_card_list)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_cards_message)
    TextView noCardsMessageTextView;

    /**
     * Created anew on every addCard call; the two launch methods dismiss whichever sheet was shown
     * last.
     */
    private BottomSheetDialog bottomSheetDialog;
    private CardsAdapter adapter;
    /**
     * Card the open action mode acts on; set in onSelected and reset to null in
     * onDestroyActionMode.
     */
    private Card selectedCard;

    public static CardsFragment newInstance() {
        return new CardsFragment();
    }

    @OnClick(R.id.add_card)
    void addCard() {
        bottomSheetDialog = new BottomSheetDialog(getContext());
        // Inflated with a null parent because the sheet, not a layout container, becomes its
        // parent through setContentView.
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.layout_add_card_dialog, null);
        Button scanButton = sheetView.findViewById(R.id.button_scan);
        scanButton.setOnClickListener(this::onScanClicked);
        Button manualButton = sheetView.findViewById(R.id.button_manual);
        manualButton.setOnClickListener(this::onManualClicked);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; RESULT_FIRST_USER is 1, so this
        // matches result code 10.
        if (resultCode == Activity.RESULT_FIRST_USER + 9) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                NewCards cardInfo = ((NewCards) extras.getSerializable("PARAM_CARD_INFO"));
                if (cardInfo != null) {
                    Logger.debug("cardInfo %s", cardInfo);
                    if (cardInfo.getCard() != null) {
                        // The Card and BankAxept entries are each optional; when both are present
                        // the list gains two rows at once.
                        adapter.addCard(cardInfo.getCard());
                    }
                    if (cardInfo.getBankAxept() != null) {
                        adapter.addCard(cardInfo.getBankAxept());
                    }
                    // The new rows show at once, and 5000 ms later reloadCards replaces the whole
                    // list with the server's copy without the refresh spinner. The Handler binds
                    // to the calling thread's looper, here the main thread.
                    new Handler().postDelayed(this::reloadCards, 5000);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards_deprecated, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnRefreshListener(this::loadCards);
        adapter = new CardsAdapter(this, false);
        // Visibility is updated only in onChanged, that is, when the adapter reports a whole-data
        // change; item-level notifications don't reach this callback. For example, zero cards
        // makes the message VISIBLE, and one or more hides it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                noCardsMessageTextView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setAdapter(adapter);
        // Initial fetch; the same method serves swipe-to-refresh through the listener set above.
        loadCards();
        return view;
    }

    private void loadCards() {
        // The spinner goes on at subscription and off in doFinally, which runs after success,
        // error or disposal alike. The disposable is kept in subscriptionHelper.
        subscriptionHelper.add(UserRepository.getInstance().getCards()
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showRefresh)
                .doFinally(this::hideRefresh)
                .subscribeWith(new ApiSubscriber<List<Card>>() {
                    @Override
                    protected void handleResult(List<Card> cards) {
                        adapter.setCards(cards);
                    }
                }));
    }

    private void onScanClicked(View view) {
        launchScanEntry();
    }

    private void onManualClicked(View view) {
        launchManualEntry();
    }

    private void launchManualEntry() {
        bottomSheetDialog.dismiss();
        Intent intent = new Intent(getContext(), CardFrameActivity.class);
        intent.putExtra("PARAM_TYPE", CardFrameActivity.LaunchMode.MANUAL);
        // Request code 0 is not inspected on return; onActivityResult relies on the result code
        // alone.
        startActivityForResult(intent, 0);
    }

    private void launchScanEntry() {
        bottomSheetDialog.dismiss();
        Intent intent = new Intent(getContext(), CardFrameActivity.class);
        intent.putExtra("PARAM_TYPE", CardFrameActivity.LaunchMode.SCAN);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onSelected(Card card) {
        // getContext() must be an AppCompatActivity, or this cast throws ClassCastException. The
        // selected card is cleared again in onDestroyActionMode.
        subscription = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
        selectedCard = card;
    }

    @Override
    public void onDismissed(Card item) { }

    /**
     * Either dialog button finishes the action mode ac, which clears selectedCard through
     * onDestroyActionMode.
     */
    private void showDeleteDialog(Card card, ActionMode ac) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.profile_delete_card_alert_title))
                .setMessage("TEXT MISSING")
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> deleteCard(card, ac, dialogInterface, i))
                .setNegativeButton(android.R.string.no, (dialogInterface, i) -> cancelDelete(ac, dialogInterface, i))
                .show();
    }

    private void deleteCard(Card card, ActionMode ac, DialogInterface dialogInterface, int i) {
        // resetHost runs when the delete request subscribes, and refreshHost runs in doFinally
        // once it ends.
        subscriptionHelper.add(UserRepository.getInstance().deleteCard(Long.valueOf(card.getCardId()))
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::hideProgress)
                .doFinally(this::refreshHost)
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    protected void handleResult(ApiResult apiResult) {
                        // A failed ApiResult leaves the list unchanged and shows the generic
                        // error; in both cases the action mode is then finished.
                        if (apiResult.isSuccessful()) {
                            adapter.removeCard(card);
                        } else {
                            showError(getString(R.string.api_error_generic));
                        }
                        ac.finish();
                    }
                }));
    }

    /**
     * The parameters match the shape of DialogInterface.OnClickListener; only ac is used.
     */
    private static void cancelDelete(ActionMode ac, DialogInterface i, int j) {
        ac.finish();
    }

    /**
     * Initialized as a field, so it exists before onSelected passes it to startSupportActionMode;
     * it reads and writes the outer fragment's selectedCard.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.menu_contextual_card, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the action mode the menu was not changed, so the menu built in
            // onCreateActionMode stays as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode ac, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.delete_card:
                    if (selectedCard != null) {
                        showDeleteDialog(selectedCard, ac);
                    }
                    // Reports the click as handled only when a card is selected; with none
                    // selected, no dialog opens.
                    return selectedCard != null;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            selectedCard = null;
        }
    };

    /**
     * The Disposable parameter only fits the Consumer that doOnSubscribe expects.
     */
    private void showRefresh(Disposable d) {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Same fetch as loadCards but without showRefresh or hideRefresh; used for the delayed reload
     * after adding.
     */
    private void reloadCards() {
        subscriptionHelper.add(UserRepository.getInstance().getCards()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<List<Card>>() {
                    @Override
                    protected void handleResult(List<Card> cards) {
                        adapter.setCards(cards);
                    }
                }));
    }

    /**
     * Fits the Consumer that doOnSubscribe expects and calls resetHost before the delete request
     * runs.
     */
    private void hideProgress(Disposable disposable) {
        resetHost();
    }
}
