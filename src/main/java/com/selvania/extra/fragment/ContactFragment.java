/*
 * Contact screen that offers feedback by email, a Facebook page and an FAQ web page, plus a
 * user-impersonation flow shown only to admins. The three contact rows reach their handlers
 * through ContactFragment_ViewBinding, while the impersonate button is wired by hand in
 * onCreateView. Impersonation is a chain of steps: a text dialog takes a search term, the
 * repository search result fills a picker dialog, and the picked user is refreshed through the
 * repository. Async work is added to the inherited disposables collection. The FAQ page opens
 * through the navigation graph or as a detail screen, depending on the parent fragment.
 */
package com.selvania.extra.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.api.ApiSubscriber;
import app.common.DateHelper;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;
import app.user.UserService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.selvania.common.AppSettings;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.WebViewFragment;
import com.selvania.features.navigation.NavOptionsKt;
import com.selvania.user.model.User;

import dk.kvittering.R;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import logging.Logger;

public class ContactFragment extends BaseFragment {

    /**
     * Appended to the facebook.com URL in openFacebookPage.
     */
    private static final String FACEBOOK_PAGE_ID = "100000000000000";
    /**
     * Assigned by ContactFragment_ViewBinding and null until bind runs; it is made visible only
     * for admins in onCreateView.
     */
    @BindView(R.id.impersonate)
    MaterialButton impersonateButton;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    private String buildFeedbackBody() {
        String version = AppSettings.getInstance().getAppVersion();
        String device = AppSettings.getInstance().getDeviceInfoText();
        String osVersion = AppSettings.getInstance().getOsVersion();
        String deviceToken = AppSettings.getInstance().getDeviceToken() != null ? AppSettings.getInstance().getDeviceToken() : "<none>";
        String userId = AppSettings.getInstance().getUserIdLegacy();
        String appInstanceId = AppSettings.getInstance().getAppInstanceId() != null ? AppSettings.getInstance().getAppInstanceId() : "<none>";
        // Placeholders are filled by position: version, device, OS version, user id, time,
        // language string, app instance id, device token. The time pattern ends with Z, so it
        // carries a numeric zone offset such as +0100.
        String body = String.format("Version: %s - %s, %s, UserId: %s, Time: %s, Language: %s,AppInstanceId: %s, DeviceToken: %s", version, device, osVersion,
                userId, DateHelper.formatDate("yyyy-MM-dd'T'HH:mm:ssZ", new Date()), getContext().getString(R.string.language), appInstanceId, deviceToken);

        // Three newlines lead and three more separate the info text from the diagnostic line.
        return String.format("\n\n\n%s\n\n\n%s", getString(R.string.contact_email_prefilled_info_text), body);
    }

    private void onImpersonateClick(View v) {
        showImpersonateDialog();
    }

    /**
     * The typed text is sent as the search query, and once the search emits, the list of matching
     * users is handed to showUserPicker.
     */
    private void impersonateFromInput(EditText editText, DialogInterface dialogInterface, int i) {
        disposables.add(UserRepository.getInstance().searchUsers(editText.getText().toString()).compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<List<User>>() {
                    @Override
                    protected void handleResult(List<User> result) {
                        showUserPicker(result);
                    }
                }));
    }

    private static void cancelDialog(DialogInterface dialog, int p22) {
        dialog.cancel();
    }

    /**
     * The EditText uses the email-address keyboard variant. The OK lambda captures it, so the text
     * is read at click time. Close only cancels the dialog.
     */
    private void showImpersonateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Impersonate");
        final EditText editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(editText);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> impersonateFromInput(editText, dialog, which));
        builder.setNegativeButton(getString(R.string.close), (dialog, which) -> cancelDialog(dialog, which));
        builder.show();
    }

    /**
     * which is the tapped row, and it matches the index in users because showUserPicker fills its
     * labels in list order. The dialog is dismissed right away without waiting for the refresh,
     * and on success the only effect here is that the email is logged.
     */
    private void impersonateUser(List users, DialogInterface dialog, int which) {
        disposables.add(UserRepository.getInstance().refreshUser((User) users.get(which)).compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<User>() {
                    @Override
                    protected void handleResult(User result) {
                        Logger.log("Impersonate user %s", result.getEmail());
                    }
                }));
        dialog.dismiss();
    }

    /**
     * Builds one label per user at the same index, so a picker row maps back to users.get(row). A
     * user with an empty email is shown by its new email instead.
     */
    private void showUserPicker(List<User> users) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Impersonate User");
        String[] userNames = new String[users.size()];
        // Starts at -1 and increments before the bound check, so it visits indexes 0 to size-1. An
        // empty result gives a picker with no rows.
        int i = -1;
        while (true) {
            ++i;
            if (i >= users.size()) {
                break;
            } else {
                User user = (User) users.get(i);
                if (!TextUtils.isEmpty(user.getEmail())) {
                    userNames[i] = user.getEmail();
                } else {
                    userNames[i] = user.getNewEmail();
                }
            }
        }

        builder.setItems(userNames, (dialog, which) -> impersonateUser(users, dialog, which));
        builder.show();
    }

    /**
     * Sends a feedback email to the support address
     */
    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a bare mailto: URI keeps the chooser to email apps. The recipient,
        // subject and body go in as extras.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);

        String body = buildFeedbackBody();

        emailIntent.setData(Uri.parse("mailto:"));
        String[] to = new String[]{"support@vendor.example"};

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback fra Vendor Android app");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        // A null title leaves the chooser with its default heading.
        startActivity(Intent.createChooser(emailIntent, null));

    }

    /**
     * The click handlers below are attached by ContactFragment_ViewBinding and only forward to the
     * private methods.
     */
    @OnClick(R.id.facebook_container)
    void openFacebook() {
        openFacebookPage();
    }

    @OnClick(R.id.email_container)
    void sendEmail() {
        sendFeedbackEmail();
    }

    @OnClick(R.id.support_container)
    void support() {
        openFaqPage();
    }

    /**
     * Opens facebook page
     */
    private void openFacebookPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(String.format("https://www.facebook.com/%s", FACEBOOK_PAGE_ID)));
        // startActivity throws, for example, ActivityNotFoundException when no app can open the
        // URL. The error is logged and a generic message is shown instead of crashing.
        try {
            startActivity(browserIntent);
        } catch (Exception e) {
            Logger.logError(e);
            showMessage(getString(R.string.error_generic));
        }
    }

    /**
     * Both branches pass the environment URL for the device language under "PARAM_URL".
     */
    private void openFaqPage() {
        // In the legacy MainActivity pager there is no NavController: the page opens in DetailActivity.
        if (!(getParentFragment() instanceof NavHostFragment)) {
            HashMap<String, Serializable> params = new HashMap<>();
            params.put("PARAM_URL", AppSettings.getInstance().getEnvironmentUrl(Locale.getDefault().getLanguage()));
            startDetailFragment(WebViewFragment.class, R.color.colorTertiary, params);
            return;
        }
        // navigate throws if the action is not valid from the current destination, so this path
        // assumes the fragment is the contactFragment destination of the graph.
        NavController navController = NavHostFragment.findNavController(this);
        Bundle args = new Bundle();
        args.putString(
            "PARAM_URL",
            AppSettings.getInstance().getEnvironmentUrl(Locale.getDefault().getLanguage())
        );
        navController.navigate(
            R.id.action_contactFragment_to_webViewSupportFAQFragment,
            args,
            NavOptionsKt.createNavOptions()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Must run before impersonateButton is used, because the field is assigned by the binding.
        // The Unbinder is kept in the inherited field.
        unbinder = ButterKnife.bind(this, view);
        // Non-admins keep the button's visibility from the layout.
        if (UserService.Companion.getInstance().isAdmin()) {
            this.impersonateButton.setVisibility(View.VISIBLE);
            this.impersonateButton.setOnClickListener(v -> onImpersonateClick(v));
        }

        return view;
    }
}
