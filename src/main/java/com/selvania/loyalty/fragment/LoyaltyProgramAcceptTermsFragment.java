/*
 * Collects the user's acceptance of a loyalty program's terms, privacy and permissions documents
 * before moving on to adding cards. onCreateView builds one AcceptUrl for each non-null program
 * URL and inflates a row for each, with a switch that records acceptance and a read button that
 * opens the URL in a WebViewFragment. Any selected options item calls onAgreeClicked, which shows
 * an error unless every switch is on. Otherwise it shows a dialog whose OK button opens
 * LoyaltyProgramAddCardsFragment for the program.
 */
package com.selvania.loyalty.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.common.fragment.WebViewFragment;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.model.AcceptUrl;
import com.selvania.loyalty.model.LoyaltyProgram;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;

import app.common.TextHelper;

public class LoyaltyProgramAcceptTermsFragment extends BaseFragment {
    private LoyaltyProgram program;
    /**
     * Filled in onCreateView from the program's URLs; each entry's accepted flag is set by the
     * switch in its row.
     */
    private List<AcceptUrl> acceptUrls = new ArrayList<>();
    @BindDimen(R.dimen.default_padding)
    int defaultPadding;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.subtitle)
    TextView subtitleTextView;
    @BindView(R.id.accept_container)
    LinearLayout acceptContainer;

    private void addAcceptUrl(final AcceptUrl acceptUrl, final LayoutInflater inflater) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row gets a top margin of defaultPadding, which spaces it from the row above.
        layoutParams.setMargins(0, defaultPadding, 0, 0);
        // Inflated without a parent, so the row's layout params come only from the params passed
        // to addView.
        final View acceptView = inflater.inflate(R.layout.layout_accept_url, null);
        bindAcceptUrl(acceptView, acceptUrl);
        acceptContainer.addView(acceptView, layoutParams);
    }

    /**
     * With no entries, for example a program with no terms, privacy or permissions URL, the loop
     * never runs and the check passes at once.
     */
    private boolean allAccepted() {
        for (final AcceptUrl acceptUrl : acceptUrls) {
            if (!acceptUrl.isAccepted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dialog button callback; the dialog and button arguments are ignored.
     */
    private void openAddCards(DialogInterface dialog, int which) {
        final LoyaltyProgramAddCardsFragment addCardsFragment = LoyaltyProgramAddCardsFragment.newInstance(program);
        addFragment(addCardsFragment);
    }

    /**
     * Static because it needs only the AcceptUrl captured by the switch's lambda; the switch view
     * is unused.
     */
    private static void onAcceptChanged(AcceptUrl acceptUrl, CompoundButton view, boolean isChecked) {
        acceptUrl.setAccepted(isChecked);
    }

    private void openUrl(AcceptUrl acceptUrl, View view) {
        final WebViewFragment webViewFragment = WebViewFragment.newInstance(acceptUrl.getUrl());
        addFragment(webViewFragment);
    }

    /**
     * Shows an error until every switch is on; after that, the OK button of the info dialog is the
     * only way to reach the add-cards screen.
     */
    private void onAgreeClicked() {
        if (!allAccepted()) {
            showError("TEXT MISSING");
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.loyalty_sign_up_accept_transfer_info_title)).setMessage(TextHelper.replacePlaceholder("TEXT MISSING", program.getName())).setPositiveButton(android.R.string.ok, this::openAddCards).show();
    }

    private void bindAcceptUrl(View acceptView, AcceptUrl acceptUrl) {
        final TextView title = (TextView) acceptView.findViewById(R.id.accept_title);
        title.setText(acceptUrl.getAcceptText());
        final Switch acceptSwitch = (Switch) acceptView.findViewById(R.id.accept_switch);
        // Each lambda captures its own AcceptUrl, so toggling a row updates only that entry.
        acceptSwitch.setOnCheckedChangeListener((p0, p1) -> onAcceptChanged(acceptUrl, p0, p1));
        final Button button = (Button) acceptView.findViewById(R.id.button_read);
        // The label is the localized read string, a space, then the entry's link text.
        button.setText(getString(R.string.read) + " " + acceptUrl.getAcceptLinkText());
        button.setOnClickListener(clicked -> openUrl(acceptUrl, clicked));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            program = (LoyaltyProgram) getArguments().getSerializable("PARAM_PROGRAM");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item id is never checked, because onOptionsItemSelected treats any item as agree.
        menu.add(Menu.NONE, 0, 0, getString(R.string.agree)).setShowAsAction(2);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_loyalty_program_accept_terms, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Needed so that onCreateOptionsMenu is called and the agree item appears.
        setHasOptionsMenu(true);
        titleTextView.setText(program.getName());
        subtitleTextView.setText(TextHelper.replacePlaceholder("TEXT MISSING", program.getName()));
        // Entries are added in the order terms, privacy, permissions, and any null URL is skipped,
        // so a program with only a privacy URL gets a single row.
        if (program.getTermsUrl() != null) {
            final AcceptUrl acceptUrl = new AcceptUrl("TEXT MISSING", getString(R.string.loyalty_sign_up_accept_terms_link_text), program.getTermsUrl());
            acceptUrls.add(acceptUrl);
        }
        if (program.getPrivacyUrl() != null) {
            final AcceptUrl acceptUrl = new AcceptUrl("TEXT MISSING", getString(R.string.loyalty_sign_up_accept_privacy_link_text), program.getPrivacyUrl());
            acceptUrls.add(acceptUrl);
        }
        if (program.getPermissionsUrl() != null) {
            final AcceptUrl acceptUrl = new AcceptUrl("TEXT MISSING", getString(R.string.loyalty_sign_up_accept_permission_link_text), program.getPermissionsUrl());
            acceptUrls.add(acceptUrl);
        }
        // Rows go into the container in the same order as acceptUrls.
        for (final AcceptUrl acceptUrl : acceptUrls) {
            addAcceptUrl(acceptUrl, inflater);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item lands here and is reported as handled by returning true.
        onAgreeClicked();
        return true;
    }
}
