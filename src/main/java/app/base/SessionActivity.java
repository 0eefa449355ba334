/*
 * Base activity that, while resumed, listens on the local broadcast bus for login-required and
 * app-outdated notices and answers each with a modal dialog. onResume registers the receiver and
 * onPause unregisters it, so notices sent while paused are not handled. The login dialog's title
 * switches to a wrong-date message when the server timestamp in an attached ApiError is ten
 * minutes or more away from the device clock. Dismissing that dialog opens the welcome screen. It
 * also owns a CompositeDisposable created in onCreate and disposed in onDestroy.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.selvania.api.model.ApiError;
import com.selvania.features.welcome.WelcomeActivity;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;

import io.reactivex.disposables.CompositeDisposable;

import dk.kvittering.R;

import app.common.DateHelper;

import androidx.core.content.ContextCompat;

import logging.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.Date;

public class SessionActivity extends AppCompatActivity {

    /**
     * One receiver instance serves both actions. It is registered under two filters and dispatches
     * by action string, ignoring a null or other action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("Received intent [%s]", action);
            if (action != null && action.equals("LOGIN_REQUIRED_INTENT")) {
                onLoginRequired(intent);
            } else if (action != null && action.equals("APP_OUTDATED_INTENT")) {
                onAppOutdated();
            }
        }
    };

    /**
     * Kept so that a notice arriving while a dialog is still showing does not stack a second one.
     */
    private AlertDialog loginDialog;
    private AlertDialog outdatedDialog;

    private void onAppOutdated() {
        showOutdatedDialog();
    }

    /**
     * Cancelable neither by back nor by an outside touch, so it closes only through its OK button,
     * which opens the store listing.
     */
    private AlertDialog createOutdatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(getString(R.string.app_outdated_force_update_alert_title))
                .setMessage("TEXT MISSING")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openPlayStore(dialog, which));
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        return alert;
    }

    private AlertDialog createErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // Any dismissal, whether through OK, back or an outside touch, opens the welcome screen.
        builder.setOnDismissListener((dialog) -> openWelcome(dialog));
        return builder.create();
    }

    private void openPlayStore(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=dk.kvittering"));
        // The package restriction sends the view intent to the Play Store app rather than to a
        // browser.
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    private void onLoginRequired(Intent intent) {
        showLoginDialog(intent);
    }

    private void showOutdatedDialog() {
        if (outdatedDialog != null && outdatedDialog.isShowing()) {
            return;
        }
        outdatedDialog = createOutdatedDialog();
        outdatedDialog.show();
    }

    /**
     * Returns early while a login dialog is visible, so repeated notices produce a single dialog.
     */
    private synchronized void showLoginDialog(Intent intent) {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }

        String title = getString(R.string.user_require_new_login_alert_title);
        // The extra is optional. Without an ApiError, or with a missing or unparseable timestamp,
        // the generic title stays.
        Serializable error = intent.getSerializableExtra("INTENT_EXTRA_API_ERROR");
        if (error instanceof ApiError) {
            ApiError apiError = (ApiError)error;
            String timestamp = apiError.getTimestamp();
            if (apiError.getTimestamp() != null) {
                Date serverDate = DateHelper.parseDate(timestamp, "yyyy-MM-dd'T'HH:mm:ssZ");
                if (serverDate != null) {
                    Date clientDate = new Date();
                    Logger.log("Server timestamp %s", serverDate);
                    Logger.log("Client timestamp %s", clientDate);
                    // The absolute value makes skew in either direction count the same: a
                    // difference of 9 keeps the generic title, and 10 switches it.
                    long diff = Math.abs(DateHelper.minutesBetween(clientDate, serverDate));
                    Logger.log("Minutes between client and server %s", diff);
                    // A clock skew of ten minutes or more points to a wrong device date/time.
                    if (diff >= 10) {
                        title = getString(R.string.user_device_wrong_date_time_alert_title);
                    }
                }
            }
        }

        loginDialog = createErrorDialog(title, "TEXT MISSING");
        loginDialog.show();
    }

    private void openWelcome(DialogInterface dialog) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing welcome screen and
        // delivers the intent to it rather than creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void registerReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(receiver, new IntentFilter("LOGIN_REQUIRED_INTENT"));
        manager.registerReceiver(receiver, new IntentFilter("APP_OUTDATED_INTENT"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Subclasses add their subscriptions here. It is null before onCreate, and after onDestroy
     * disposes it, anything added is disposed at once.
     */
    protected CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate %s", getClass().getSimpleName());

        disposables = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy %s", getClass().getSimpleName());

        disposables.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("onNewIntent %s", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("onPause %s", getClass().getSimpleName());

        // Paired with registerReceivers in onResume; one unregister call removes the receiver from
        // both filters.
        unregisterReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume %s", getClass().getSimpleName());

        registerReceivers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("onStart %s", getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("onStop %s", getClass().getSimpleName());
    }


    protected void navigateTo(Class activity) {
        // Starts the given activity with a plain explicit intent that carries no extras or flags.
        startActivity(new Intent(getBaseContext(), activity));
    }

    /**
     * color is a color resource id. It is resolved to an ARGB value and applied to the status bar,
     * and also to the action bar background when an action bar exists.
     */
    protected void applyStatusBarColor(int color) {
        int colorInt = ContextCompat.getColor(getBaseContext(), color);
        getWindow().setStatusBarColor(colorInt);
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setBackgroundDrawable(new ColorDrawable(colorInt));
        }
    }
}
