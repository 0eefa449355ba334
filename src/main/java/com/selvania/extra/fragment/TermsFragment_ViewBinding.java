/*
 * Attaches debounced click listeners that call TermsFragment's terms, cookie and privacy handlers.
 * No fragment fields are assigned. Only the three button views are kept, so that unbind can remove
 * their listeners and drop the references.
 */
package com.selvania.extra.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import dk.kvittering.R;

public class TermsFragment_ViewBinding implements Unbinder
{
    /**
     * Doubles as the already-unbound flag once it is set to null.
     */
    private TermsFragment target;
    private View termsButton;
    private View cookieButton;
    private View privacyButton;
    
    public TermsFragment_ViewBinding(final TermsFragment target, final View source) {
        this.target = target;
        // Throws if the button id is absent. The quoted text names the handler method in the error
        // message.
        termsButton = Utils.findRequiredView(source, R.id.button_terms, "method 'onTermsClick'");
        // The debouncing listener drops repeat taps that come before the first has been handled,
        // so a quick double tap opens one page, not two.
        termsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onTermsClick();
            }
        });
        cookieButton = Utils.findRequiredView(source, R.id.button_cookie, "method 'onCookieClick'");
        cookieButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onCookieClick();
            }
        });
        privacyButton = Utils.findRequiredView(source, R.id.button_privacy, "method 'onPrivacyClick'");
        privacyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onPrivacyClick();
            }
        });
    }
    
    @Override
    public void unbind() {
        // A second unbind call fails here.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The listeners capture target, so clearing them stops the buttons from keeping the
        // fragment reachable.
        this.termsButton.setOnClickListener((View.OnClickListener)null);
        this.termsButton = null;
        this.cookieButton.setOnClickListener((View.OnClickListener)null);
        this.cookieButton = null;
        this.privacyButton.setOnClickListener((View.OnClickListener)null);
        this.privacyButton = null;
    }
}
