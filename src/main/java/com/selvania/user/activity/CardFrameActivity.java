/*
 * Collects a new payment card, and optionally an account number, and returns both to the caller in
 * a NewCards extra under "PARAM_CARD_INFO". onCreate builds two web-frame fragments that share one
 * Environment built from the app settings and gives each a loading listener. It then either starts
 * the camera scanner (SCAN) or shows the card frame at once (MANUAL). When the card frame
 * finishes, its card goes into newCards and a repository check decides what happens next: a dialog
 * offers the account-number frame, or the card is returned straight away. The back button and the
 * listeners' finishing paths set result code 10 before finishing.
 */
package com.selvania.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selvania.cardscanner.AccountNumberFrameFragment;
import com.selvania.cardscanner.CardFrameFragment;
import com.selvania.cardscanner.CardScannerActivity;
import com.selvania.cardscanner.Environment;
import com.selvania.cardscanner.LoadingError;
import com.selvania.cardscanner.LoadingEventListener;
import com.selvania.common.AppSettings;
import com.selvania.user.model.Card;
import com.selvania.user.model.CardType;
import com.selvania.user.model.Expiry;
import com.selvania.user.model.NewCards;

import dk.kvittering.R;

import java.util.Map;

import app.api.ApiSubscriber;
import app.base.SessionActivity;
import app.crypto.UserRepository;
import app.common.SchedulerTransformer;

import timber.log.Timber;

public class CardFrameActivity extends SessionActivity {

    /**
     * Created in onCreate before any callback can run; onActivityResult and the dialog's positive
     * button place these fragments into the container.
     */
    private CardFrameFragment cardFrameFragment;
    private AccountNumberFrameFragment accountNumberFrameFragment;
    /**
     * Stays SCAN only when the launching intent carries no extras bundle at all; any bundle
     * replaces it with the "PARAM_TYPE" entry.
     */
    private CardFrameActivity.LaunchMode launchMode = CardFrameActivity.LaunchMode.SCAN;

    /**
     * Shared by both frame listeners and the back handler: the card frame fills the card, the
     * account frame fills the account part, and the object as it stands is what gets returned.
     */
    private NewCards newCards = new NewCards();

    /**
     * All frames use the single R.id.content_card_frame container; commit schedules the swap
     * rather than running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_card_frame, fragment)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult requestCode %s resultCode %s", requestCode, resultCode);
        // 1001 is the request code used when the scanner is started in SCAN mode. Any result other
        // than cancel finishes the activity without setting a result here.
        if (requestCode == 1001) {
            // Scanner cancelled: fall back to manual entry
            if (resultCode == Activity.RESULT_CANCELED) {
                replaceFragment(cardFrameFragment);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns whatever newCards holds so far, which may be nothing at all if the user leaves
        // before any frame finishes.
        Intent intent = new Intent();
        intent.putExtra("PARAM_CARD_INFO", newCards);
        setResult(10, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_frame);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            launchMode = (CardFrameActivity.LaunchMode) bundle.getSerializable("PARAM_TYPE");
        }

        final ProgressBar progressBar = findViewById(R.id.card_frame_progress);

        // Base URL for the scan endpoint and the style and language files. For a base B, the scan
        // URL becomes B/api/v2/scan.
        String baseUrl = AppSettings.getInstance().getEnvironment().getBaseUrl();

        // One Environment object goes into both fragments' argument bundles, so both frames talk
        // to the same endpoint with the same secret from settings.
        Environment environment =
                new Environment("examplevendor", AppSettings.getInstance().getEnvironment().getCardFrameSecret(),
                        String.format("%s/api/v2/scan", baseUrl));

        cardFrameFragment = new CardFrameFragment();
        accountNumberFrameFragment = new AccountNumberFrameFragment();

        // Each callback below hides the progress bar; onFinishWithParameters shows it again while
        // the bank check runs.
        cardFrameFragment.setLoadingEventListener(new LoadingEventListener() {
            @Override
            public void onCancelled() {
                Timber.d("onCancelled");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailLoading(LoadingError error) {
                Timber.w("onFailLoading %s", error.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinishLoading() {
                Timber.d("onFinishLoading");
                progressBar.setVisibility(View.GONE);
            }

            // Builds the card from the frame's result map. A key that is missing or empty leaves
            // its field unset, but an Expiry is attached even when both month and year are
            // missing.
            @Override
            public void onFinishWithParameters(Map<String, String> parameters) {
                Timber.d("cardFrame onFinishWithParameters %s", parameters);
                Card newCard = new Card();
                newCard.setNew(true);

                String cardTypeString = parameters.get("cardtype");
                if (!TextUtils.isEmpty(cardTypeString)) {
                    // The type comes as a numeric string that is parsed and then mapped through
                    // CardType.valueOf(int); a non-numeric value makes Integer.valueOf throw
                    // NumberFormatException.
                    CardType cardType = CardType.valueOf(Integer.valueOf(cardTypeString));
                    newCard.setCardType(cardType);
                }

                String cardNoString = parameters.get("cardno");
                if (!TextUtils.isEmpty(cardNoString)) {
                    newCard.setTruncatedCardNumber(cardNoString);
                }

                Expiry expiry = new Expiry();

                String expMonthString = parameters.get("expmonth");
                if (!TextUtils.isEmpty(expMonthString)) {
                    // For example, "07" parses to 7; parseInt throws on non-numeric text.
                    expiry.setMonth(Integer.parseInt(expMonthString));
                }

                String expYearString = parameters.get("expyear");
                if (!TextUtils.isEmpty(expYearString)) {
                    expiry.setYear(Integer.parseInt(expYearString));
                }

                newCard.setExpiry(expiry);

                // The scanned card is kept as the card entry; an account number, if any, is stored
                // separately through setBankAxept.
                newCards.setCard(newCard);

                progressBar.setVisibility(View.VISIBLE);

                // Empties the container, so the screen shows only the progress bar until the
                // dialog appears, the account frame replaces it, or the activity finishes.
                getSupportFragmentManager().beginTransaction()
                        .remove(cardFrameFragment)
                        .commit();

                // The subscription is added to the inherited disposables collection, and
                // handleResult receives the repository's answer.
                disposables.add(UserRepository.getInstance().isBankAxeptShown()
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new ApiSubscriber<Boolean>() {
                            @Override
                            protected void handleResult(Boolean result) {
                                // When true, a dialog offers to add an account number. Yes swaps
                                // in the account frame, and No returns with only the card.
                                if (result) {
                                    View view = LayoutInflater.from(CardFrameActivity.this)
                                            .inflate(R.layout.layout_bank_axept, null);

                                    new AlertDialog.Builder(CardFrameActivity.this)
                                            .setTitle("TEXT MISSING")
                                            .setView(view)
                                            .setMessage("TEXT MISSING")
                                            .setPositiveButton(android.R.string.yes, (dialog, which) -> showAccountNumberFrame(dialog, which))
                                            .setNegativeButton(android.R.string.no, (dialog, which) -> finishWithCard(dialog, which))
                                            .show();
                                } else {
                                    // When false, returns at once with only the card set, using
                                    // the same result code and extra as the other exits.
                                    Intent intent = new Intent();
                                    intent.putExtra("PARAM_CARD_INFO", newCards);
                                    setResult(10, intent);
                                    finish();
                                }
                            }

                            private void showAccountNumberFrame(DialogInterface dialog, int which) {
                                replaceFragment(accountNumberFrameFragment);
                            }

                            private void finishWithCard(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("PARAM_CARD_INFO", newCards);
                                setResult(10, intent);
                                finish();
                            }
                        }));
            }
        });

        // Same progress handling as the card frame. On finish it returns the card from the first
        // frame together with the account number.
        accountNumberFrameFragment.setLoadingEventListener(new LoadingEventListener() {
            @Override
            public void onCancelled() {
                Timber.d("onCancelled");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailLoading(LoadingError error) {
                Timber.w("onFailLoading %s", error.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinishLoading() {
                Timber.d("onFinishLoading");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinishWithParameters(Map<String, String> parameters) {
                Timber.d("accountNumberFrame onFinishWithParameters %s", parameters);
                // A second Card that carries only the account number; it becomes the bank entry
                // next to the earlier card.
                Card newCard = new Card();
                newCard.setNew(true);

                String accountNo = parameters.get("accountno");
                if (!TextUtils.isEmpty(accountNo)) {
                    newCard.setAccountNumber(accountNo);
                }

                newCards.setBankAxept(newCard);

                Intent intent = new Intent();
                intent.putExtra("PARAM_CARD_INFO", newCards);
                setResult(10, intent);
                finish();
            }
        });

        // Arguments for the card frame: the environment, the legacy user id, a stylesheet URL and
        // a language file URL. With base B and a language string "en", the last one becomes
        // B/external/i18n/en.json.
        Bundle cardBundle = new Bundle();
        cardBundle.putSerializable("com.selvania.cardscanner.env", environment);
        cardBundle.putSerializable("com.selvania.cardscanner.userId", AppSettings.getInstance().getUserIdLegacy());
        cardBundle.putSerializable("com.selvania.cardscanner.cssurl", String.format("%s/external/card.css", baseUrl));
        cardBundle.putSerializable("com.selvania.cardscanner.languageurl", String.format("%s/external/i18n/%s.json", baseUrl, getString(R.string.language)));

        cardFrameFragment.setArguments(cardBundle);

        // Same as the card bundle except that it has no stylesheet entry.
        Bundle accountNumberBundle = new Bundle();
        accountNumberBundle.putSerializable("com.selvania.cardscanner.env", environment);
        accountNumberBundle.putSerializable("com.selvania.cardscanner.userId", AppSettings.getInstance().getUserIdLegacy());
        accountNumberBundle.putSerializable("com.selvania.cardscanner.languageurl", String.format("%s/external/i18n/%s.json", baseUrl, getString(R.string.language)));

        accountNumberFrameFragment.setArguments(accountNumberBundle);

        switch (launchMode) {
            case SCAN: {
                // Started for result with request code 1001, which onActivityResult checks. The
                // guide colour is passed as a resource id, not as a resolved colour.
                Intent intent = new Intent(this, CardScannerActivity.class);
                intent.putExtra("com.selvania.cardscanner.guideColor", R.color.colorSecondary1);
                startActivityForResult(intent, 1001);
                break;
            }
            case MANUAL:
                replaceFragment(cardFrameFragment);
                break;
        }
    }

    /**
     * Read from the "PARAM_TYPE" extra; SCAN opens the camera scanner first, and MANUAL shows the
     * card entry frame directly.
     */
    public enum LaunchMode {
        SCAN,
        MANUAL
    }
}
