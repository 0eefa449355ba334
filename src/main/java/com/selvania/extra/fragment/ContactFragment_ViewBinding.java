/*
 * Connects the contact layout to ContactFragment by assigning the impersonate button field and
 * attaching debounced click listeners that call sendEmail, support and openFacebook. The three
 * container views are kept so that unbind can detach their listeners and drop the references. A
 * binding can be unbound only once.
 */
package com.selvania.extra.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import dk.kvittering.R;

public class ContactFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null on unbind, which also marks the binding as cleared.
     */
    private ContactFragment target;
    private View emailContainer;
    private View supportContainer;
    private View facebookContainer;

    public ContactFragment_ViewBinding(final ContactFragment target, final View source) {
        this.target = target;
        // Throws if the id is missing or the view has the wrong type. The quoted text names the
        // field in the error message.
        target.impersonateButton = Utils.findRequiredViewAsType(source, R.id.impersonate, "field 'impersonateButton'", MaterialButton.class);
        emailContainer = Utils.findRequiredView(source, R.id.email_container, "method 'sendEmail'");
        // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before the
        // first one has been handled, so a double tap does not open two email choosers.
        emailContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.sendEmail();
            }
        });
        supportContainer = Utils.findRequiredView(source, R.id.support_container, "method 'support'");
        supportContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.support();
            }
        });
        facebookContainer = Utils.findRequiredView(source, R.id.facebook_container, "method 'openFacebook'");
        facebookContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.openFacebook();
            }
        });
    }
    
    @Override
    public void unbind() {
        final ContactFragment target = this.target;
        // A second unbind fails here instead of touching views that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.impersonateButton = null;
        // Removing the listeners cuts the link from the views back to the fragment, because each
        // anonymous listener captures target.
        this.emailContainer.setOnClickListener((View.OnClickListener) null);
        this.emailContainer = null;
        this.supportContainer.setOnClickListener((View.OnClickListener)null);
        this.supportContainer = null;
        this.facebookContainer.setOnClickListener((View.OnClickListener)null);
        this.facebookContainer = null;
    }
}
