/*
 * Assigns merchantsListView from the inflated view and fails if the list id is missing or has the
 * wrong type. unbind clears that field and the fragment reference, and a second call throws.
 */
package com.selvania.extra.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class MerchantsFragment_ViewBinding implements Unbinder
{
    private MerchantsFragment target;
    
    public MerchantsFragment_ViewBinding(final MerchantsFragment target, final View source) {
        this.target = target;
        target.merchantsListView = Utils.findRequiredViewAsType(source, R.id.merchants_list, "field 'merchantsListView'", ExpandableListView.class);
    }
    
    @Override
    public void unbind() {
        final MerchantsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.merchantsListView = null;
    }
}
