/*
 * Routes an incoming link to a screen. onCreate reads the intent's URI path and maps it with
 * AppLinkType.fromPath, then handleAppLink dispatches to the reset-password, email-validation or
 * loyalty handling. Each branch ends by starting another activity, calling setResult(RESULT_OK)
 * and finishing this one. The email branch waits first: it calls validateEmail, shows a result
 * dialog, and leaves only when that dialog is dismissed.
 */
package com.selvania;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.selvania.api.model.ApiError;
import com.selvania.api.model.ApiResult;
import com.selvania.common.AppLinkType;
import com.selvania.common.MainTab;
import com.selvania.login.fragment.ResetPasswordFragment;
import com.selvania.loyalty.fragment.LoyaltyProgramFragment;
import com.selvania.network.ApiResultObserver;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.base.SessionActivity;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;
import app.user.UserService;
import timber.log.Timber;

public class AppLinksActivity extends SessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each null check can stop the dispatch. A missing data URI, a missing path, or a path
        // that fromPath does not map leads to no navigation from here.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Timber.d("App link clicked %s", getIntent().getDataString());
            String path = uri.getPath();
            if (path != null) {
                AppLinkType type = AppLinkType.fromPath(path);
                if (type != null) {
                    handleAppLink(type, uri);
                }
            }
        }
    }

    private void handleAppLink(AppLinkType type, Uri uri) {
        Timber.d("App link identified as %s", type);
        switch (type) {
            case RESET_PASSWORD: {
                openResetPassword(uri);
                break;
            }
            case VALIDATE_EMAIL: {
                handleEmailValidation(uri);
                break;
            }
            case LAUNCH_LOYALTY_PROGRAM: {
                openLoyaltyLink(uri);
            }
        }
    }

    private void openResetPassword(Uri uri) {
        // getQueryParameter returns null when the link has no sid parameter, and that null is
        // passed on unchanged as the validation id. DetailActivity receives the fragment's class
        // name rather than an instance.
        String validationId = uri.getQueryParameter("sid");
        Intent detail = new Intent(this, DetailActivity.class);
        detail.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", ResetPasswordFragment.class.getName());
        detail.putExtra("PARAM_VALIDATION_ID", validationId);
        startActivity(detail);
        setResult(RESULT_OK);
        finish();
    }

    private void openLoyaltyLink(Uri uri) {
        // The provider is the last path segment, so a path of /x/y gives "y". MainActivity is
        // started before openLoyaltyProgram starts FullscreenActivity, so the loyalty screen is
        // launched last and lies above it. With CLEAR_TOP and SINGLE_TOP, a MainActivity already
        // in the task is reused and anything above it is removed.
        String provider = uri.getLastPathSegment();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        openLoyaltyProgram(provider);
    }

    private void openProfile() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The profile tab is chosen by passing its id in this extra. The flags reuse an existing
        // MainActivity instead of stacking a new one.
        intent.putExtra("PARAM_SELECTED_MENU_ID", MainTab.PROFILE.getId());
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void openLoyaltyProgram(String provider) {
        Intent loyalty = new Intent(this, FullscreenActivity.class);
        loyalty.putExtra("FRAGMENT_CLASS", LoyaltyProgramFragment.class.getName());
        loyalty.putExtra("PARAM_PROVIDER", provider);
        startActivity(loyalty);
        setResult(RESULT_OK);
        finish();
    }

    private void handleEmailValidation(Uri uri) {
        // The token is the last path segment of the link. One builder serves both outcomes, so the
        // dismiss listener set here belongs to whichever dialog onSuccess or onError shows.
        String token = uri.getLastPathSegment();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // After the result dialog closes, go to the profile when logged in, else to the welcome screen
        builder.setOnDismissListener(dialog -> {
            // Login state is read when the dialog closes, not when the link arrived. The OK button
            // has no listener of its own, so pressing it only dismisses the dialog and leads here.
            if (UserRepository.getInstance().isLoggedIn()) {
                openProfile();
            } else {
                openWelcome();
            }
        });
        disposables.add((Disposable) UserService.Companion.getInstance().validateEmail(token)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiResultObserver<ApiResult>() {
                    @Override
                    protected void onSuccess(ApiResult object) {
                        builder.setTitle(getString(R.string.email_validated_title))
                                .setMessage(getString(R.string.email_validated))
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }

                    @Override
                    protected void onError(ApiError error) {
                        builder.setTitle(getString(R.string.email_validated_error_title))
                                .setMessage(getString(R.string.email_validated_error))
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }));

    }

    private void openWelcome() {
        // Works like openProfile but targets WelcomeActivity and passes no tab extra.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
