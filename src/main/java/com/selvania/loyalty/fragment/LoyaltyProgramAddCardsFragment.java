/*
 * Loads the user's cards, keeps those the program accepts, preselects up to the program's free
 * slots and shows them in a selectable list. A menu action then sends the selection to the copy
 * call for non-members or to the add call for members. Each request resets the host when it starts
 * and refreshes it when the stream ends. The result either closes the screen with a result code or
 * merges per-card outcomes into the adapter. After a merge, invalidating the options menu swaps
 * the signup or add item for the ok item, whose handler closes the screen.
 */
package com.selvania.loyalty.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiSubscriber;
import app.base.Listener;
import app.common.SchedulerTransformer;
import app.common.TextHelper;
import app.crypto.UserRepository;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.model.CopyCardsResult;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.user.adapter.CardsAdapter;
import com.selvania.user.model.Card;
import com.selvania.user.model.CopyCardResult;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import services.LoyaltyService;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Lists the user's cards that the program accepts and lets some of them be submitted. Non-members
 * get the cards copied, which leads to sign-up; members get them added. The adapter calls
 * shouldProceed through Listener before each selection.
 */
public class LoyaltyProgramAddCardsFragment extends BaseFragment implements Listener<Card> {
    /**
     * Read from the arguments in onCreate. appendCopiedCards extends its card list in place, and
     * finishWithProgram hands it back to the host.
     */
    private LoyaltyProgram program;

    @BindView(R.id.card_list)
    RecyclerView recyclerView;
    @BindView(R.id.no_cards_message)
    TextView noCardsMessageTextView;
    @BindView(R.id.profile_goto_button)
    Button gotoProfileButton;

    /**
     * Created in onCreateView with this fragment as its Listener; its isMerged() decides which
     * menu items onPrepareOptionsMenu shows.
     */
    private CardsAdapter adapter;

    /**
     * Stores the program under the same key that onCreate reads and that finishWithProgram uses
     * for its result extra.
     */
    public static LoyaltyProgramAddCardsFragment newInstance(LoyaltyProgram program) {
        LoyaltyProgramAddCardsFragment fragment = new LoyaltyProgramAddCardsFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_PROGRAM", program);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached from the signup and add menu items. An empty selection shows an error and sends
     * nothing; otherwise membership alone chooses copyCards or addCards.
     */
    private void submitCards() {
        List<Card> selectedCards = adapter.getSelectedCards();
        if (selectedCards.isEmpty()) {
            showError("TEXT MISSING");
            return;
        }
        if (isNotMember()) {
            copyCards(selectedCards);
        } else {
            addCards(selectedCards);
        }
    }

    // Preselects as many cards as the program still has room for
    private void limitSelection(List<Card> cards) {
        // A program without cards counts as zero. Example: max 5 with 3 existing cards leaves 2,
        // so the first two filtered cards are selected and the loop stops; with 5 or more existing
        // cards nothing is preselected.
        int numExistingCards = program.hasCards() ? program.getCards().size() : 0;
        int numSelectableAddCards = program.getMaxCards() - numExistingCards;
        if (numSelectableAddCards > 0) {
            for (Card card : cards) {
                card.setSelected(true);
                // The decrement comes before the comparison, so the loop breaks right after the
                // card that fills the last slot. The outer check keeps the count from starting at
                // zero or below, where it could never reach zero.
                if (--numSelectableAddCards == 0) {
                    // Reached the limit
                    break;
                }
            }
        }
    }

    /**
     * Used when not every card succeeded. The returned cards go into the adapter, and invalidating
     * the options menu makes onPrepareOptionsMenu run again and re-read adapter.isMerged().
     */
    private void applyCopyResult(CopyCardsResult result) {
        adapter.mergeCards(result.getCards());
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The dialog has only a positive button, and the callback runs when it is pressed; a null
     * title leaves the dialog without one.
     */
    private void showDialog(String title, String message, DialogInterface.OnClickListener callback) {
        new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, callback)
            .show();
    }

    private void copyCards(List<Card> cards) {
        // resetHost runs when the request is subscribed. refreshHost runs when the stream ends by
        // success, error or disposal.
        disposables.add(
            LoyaltyService.getInstance().copyCards(program, cards)
            .compose(SchedulerTransformer.applySchedulers())
            .doOnSubscribe(disposable -> onCopyCardsError(disposable))
            .doFinally(this::refreshHost)
            .subscribeWith(new ApiSubscriber<ApiPayloadResult<CopyCardsResult>>() {
                @Override
                protected void handleResult(ApiPayloadResult<CopyCardsResult> apiResult) {
                    if (apiResult.isSuccessful()) {
                        CopyCardsResult result = apiResult.getPayload();
                        Timber.d("copyCardsResult %s", result);
                        // Full success ends with a dialog whose OK asks the host for sign-up. A
                        // partial result stays on screen, and the per-card outcomes are merged
                        // into the list.
                        if (result.isAllSuccess()) {
                            showDialog(
                                    null,
                                    TextHelper.replacePlaceholder("TEXT MISSING", program.getName()),
                                    (dialog, which) -> onSignUpClicked(dialog, which)
                            );
                        } else {
                            applyCopyResult(result);
                        }
                    } else {
                        // API error code 2 and any other failure differ only in their message;
                        // each dialog's OK finishes the screen with RESULT_OK.
                        if (apiResult.getCode() == 2) {
                            showDialog(
                                    getString(R.string.error),
                                    TextHelper.replacePlaceholder("TEXT MISSING", program.getName()),
                                    (dialog, which) -> onOkClicked(dialog, which)
                            );
                        } else {
                            showDialog(
                                    getString(R.string.error),
                                    TextHelper.replacePlaceholder("TEXT MISSING", program.getName()),
                                    (dialog, which) -> onDismissClicked(dialog, which)
                            );
                        }
                    }
                }

                // The dialog and button id are ignored; these handlers only map the button press
                // to a finish call.
                private void onOkClicked(DialogInterface dialog, int id) {
                    finishWithOk();
                }

                private void onDismissClicked(DialogInterface dialog, int id) {
                    finishWithOk();
                }

                private void  onSignUpClicked(DialogInterface dialog, int id) {
                    requestSignUp();
                }
            })
        );
    }

    /**
     * Same request chain as copyCards, used for members. A full success returns the updated
     * program to the host and a partial one merges the results; any failure shows a generic error
     * whose OK finishes with RESULT_OK.
     */
    private void addCards(List<Card> cards) {
        disposables.add(
            LoyaltyService.getInstance().addCards(program, cards)
            .compose(SchedulerTransformer.applySchedulers())
            .doOnSubscribe(disposable -> onAddCardsError(disposable))
            .doFinally(this::refreshHost)
            .subscribeWith(new ApiSubscriber<ApiPayloadResult<CopyCardsResult>>() {
                @Override
                protected void handleResult(ApiPayloadResult<CopyCardsResult> apiResult) {
                    if (apiResult.isSuccessful()) {
                        CopyCardsResult result = apiResult.getPayload();
                        Timber.d("copyCardsResult %s", result);
                        // This runs before the branch, so program.getCards() includes every card
                        // that succeeded. Both the program returned by finishWithProgram and the
                        // limit checked in shouldProceed then count them.
                        appendCopiedCards(result);
                        if (result.isAllSuccess()) {
                            finishWithProgram(program);
                        } else {
                            applyCopyResult(result);
                        }
                    } else {
                        showDialog(
                            getString(R.string.error),
                            getString(R.string.api_error_generic),
                            (dialog, which) -> onOkClicked(dialog, which)
                        );
                    }
                }

                private void onOkClicked(DialogInterface dialog, int id) {
                    finishWithOk();
                }
            })
        );
    }

    /**
     * Maps successful per-card results back to the selected Card objects by external card id, so
     * the program gains the local cards rather than the returned ones. Result cards with any other
     * outcome are skipped, and a selected card is added once for each matching successful result.
     */
    private void appendCopiedCards(CopyCardsResult result) {
        List<Card> cards = adapter.getSelectedCards();
        for (Card copiedCard : result.getCards()) {
            if (copiedCard.getCopyCardResult() == CopyCardResult.SUCCESS) {
                for (Card card : cards) {
                    if (card.getExternalCardId().equals(copiedCard.getExternalCardId())) {
                        program.getCards().add(card);
                    }
                }
            }
        }
    }

    /**
     * Runs from onCreateView, so each new view reloads the user's cards. The list is filtered and
     * preselected before the adapter gets it, so shouldProceed only ever sees cards the program
     * accepts.
     */
    private void loadCards() {
        disposables.add(
            UserRepository.getInstance().getCards()
            .compose(SchedulerTransformer.applySchedulers())
            .doOnSubscribe(this::onLoadCardsError)
            .doFinally(this::refreshHost)
            .subscribeWith(new ApiSubscriber<List<Card>>() {
                @Override
                protected void handleResult(List<Card> cards) {
                    // Filtering comes before limitSelection, so preselection spends slots only on
                    // cards the program can take.
                    cards = filterAddableCards(cards);
                    limitSelection(cards);
                    adapter.setCards(cards);
                }
            })
        );
    }

    /**
     * Keeps the input order. An empty input, or one with no accepted cards, leaves the adapter
     * empty, and its change notification then shows the no-cards message and the profile button.
     */
    private List<Card> filterAddableCards(List<Card> cards) {
        List<Card> filteredCards = new ArrayList<>();
        for (Card card : cards) {
            if (program.canCardBeAddedToProgram(card)) {
                filteredCards.add(card);
            }
        }
        return filteredCards;
    }

    private void goToProfileResult() {
        finishWithResultCode(570);
    }

    private void finishWithOk() {
        finishWithResultCode(Activity.RESULT_OK);
    }

    /**
     * The program carries any cards that appendCopiedCards added, and it goes back under the same
     * key newInstance used.
     */
    private void finishWithProgram(LoyaltyProgram program) {
        Intent result = new Intent();
        result.putExtra("PARAM_PROGRAM", program);
        finishWithResult(560, result);
    }

    private void requestSignUp() {
        finishWithResultCode(550);
    }

    private boolean isNotMember() {
        return !program.isMember();
    }

    /**
     * Passed to doOnSubscribe, so this handler and the two below reset the host when a request
     * starts; the Disposable is not used.
     */
    private void onAddCardsError(Disposable disposable) {
        resetHost();
    }

    private void onLoadCardsError(Disposable disposable) {
        resetHost();
    }

    private void onCopyCardsError(Disposable disposable) {
        resetHost();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.profile_goto_button) void goToProfile() {
        goToProfileResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the program that newInstance stored; without arguments, program stays null.
        if (getArguments() != null) {
            program = (LoyaltyProgram)getArguments().getSerializable("PARAM_PROGRAM");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_loyalty_program_add_cards, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_program_add_cards, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
        adapter = new CardsAdapter(this, true);
        // Keeps the empty message and the profile button in step: both are shown exactly when the
        // adapter has no items. Only onChanged is overridden, so item-range notifications do not
        // update them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                noCardsMessageTextView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                gotoProfileButton.setVisibility(noCardsMessageTextView.getVisibility());
            }
        });
        // The adapter and its observer are set up before loadCards, so its result reaches both the
        // list and the empty-state check.
        recyclerView.setAdapter(adapter);
        loadCards();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item id, including ids not matched below.
        boolean consumed = true;
        switch(item.getItemId()) {
            // Signup and add both lead to submitCards; onPrepareOptionsMenu shows only one of
            // them, depending on membership.
            case R.id.signup:
            case R.id.add:
                submitCards();
                break;
            case R.id.ok:
                // Ok is shown only after a merge. Non-members are sent to sign-up, and members get
                // the program back with the appended cards.
                if (isNotMember()) {
                    requestSignUp();
                } else {
                    finishWithProgram(program);
                }
                break;
        }
        return consumed;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem signupItem = menu.findItem(R.id.signup);
        boolean notMember = isNotMember();
        // Before a merge, signup or add is shown depending on membership; after a merge, only ok
        // is shown. This runs again whenever applyCopyResult invalidates the menu.
        signupItem.setVisible(notMember && !adapter.isMerged());
        MenuItem addItem = menu.findItem(R.id.add);
        addItem.setVisible(!notMember && !adapter.isMerged());
        MenuItem okItem = menu.findItem(R.id.ok);
        okItem.setVisible(adapter.isMerged());
    }

    @Override
    public boolean shouldProceed(Card card) {
        boolean shouldAllowSelection = true;
        if (card.isSelected()) {
            // Always allow deselection
            return shouldAllowSelection;
        }
        List<Card> selectedCards = adapter.getSelectedCards();
        // The program's existing cards plus the already selected ones must stay below the maximum
        // before one more can be selected. Example: max 5, with 3 in the program and 2 selected,
        // gives 5 >= 5, so a third selection is refused and the error names 5.
        if (program.getCards().size() + selectedCards.size() >= program.getMaxCards()) {
            shouldAllowSelection = false;
        }
        if (!shouldAllowSelection) {
            showError(TextHelper.replacePlaceholder(
                "TEXT MISSING",
                String.valueOf(program.getMaxCards())
            ));
        }
        return shouldAllowSelection;
    }
}
