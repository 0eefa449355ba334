/*
 * Shows three buttons that open the cookie, privacy and terms pages in a web view. Each handler
 * asks the current environment for its URL using the app's locale string, then passes it under
 * "PARAM_URL" to the inherited startDetailFragment. The clicks reach the handlers through
 * TermsFragment_ViewBinding.
 */
package com.selvania.extra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.common.AppSettings;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.WebViewFragment;

import dk.kvittering.R;

import java.io.Serializable;
import java.util.HashMap;

public class TermsFragment extends BaseFragment {
    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Opens WebViewFragment as a detail screen, passing the URL in a map and R.color.colorTertiary
     * as the color argument.
     */
    private void openWebPage(String url) {
        HashMap<String, Serializable> data = new HashMap<>();
        data.put("PARAM_URL", url);
        startDetailFragment(WebViewFragment.class, R.color.colorTertiary, data);
    }

    @OnClick(R.id.button_cookie)
    void onCookieClick() {
        openWebPage(AppSettings.getInstance().getEnvironment().getCookieUrl(getString(R.string.locale)));
    }

    @OnClick(R.id.button_privacy)
    void onPrivacyClick() {
        openWebPage(AppSettings.getInstance().getEnvironment().getPrivacyUrl(getString(R.string.locale)));
    }

    @OnClick(R.id.button_terms)
    void onTermsClick() {
        openWebPage(AppSettings.getInstance().getEnvironment().getTermsUrl(getString(R.string.locale)));
    }
}
