/*
 * Terms-acceptance step of sign-up. It inflates the terms layout and binds three buttons, each of
 * which opens a WebViewFragment with the current environment's terms, cookie or privacy page in
 * the app's locale. It also adds a single, always-visible approve action to the options menu, and
 * selecting that action moves on to CreateUserFragment.
 */
package com.selvania.signup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.common.AppSettings;
import com.selvania.common.fragment.WebViewFragment;
import com.selvania.common.fragment.BaseFragment;

import dk.kvittering.R;

public class AcceptTermsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept_terms, container, false);
        ButterKnife.bind(this, view);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment and the
        // approve action does not appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getString(R.string.approve))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu holds only the approve item, so any selection counts as approval without
        // checking the item id.
        openCreateUserScreen();
        return true;
    }

    @OnClick(R.id.button_terms)
    void onTermsClick() {
        // The locale string resource selects which language variant of each page URL is requested.
        addFragment(WebViewFragment.newInstance(AppSettings.getInstance().getEnvironment().getTermsUrl(getString(R.string.locale))));
    }

    @OnClick(R.id.button_cookie)
    void onCookieClick() {
        addFragment(WebViewFragment.newInstance(AppSettings.getInstance().getEnvironment().getCookieUrl(getString(R.string.locale))));
    }

    @OnClick(R.id.button_privacy)
    void onPrivacyClick() {
        addFragment(WebViewFragment.newInstance(AppSettings.getInstance().getEnvironment().getPrivacyUrl(getString(R.string.locale))));
    }

    private void openCreateUserScreen() {
        addFragment(CreateUserFragment.newInstance());
    }
}
