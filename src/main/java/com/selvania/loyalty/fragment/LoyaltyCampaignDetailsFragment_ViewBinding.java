/*
 * Looks up the details fragment's container and title views in the inflated layout and assigns
 * them to its fields; unbind sets those fields back to null.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCampaignDetailsFragment_ViewBinding implements Unbinder {
  private LoyaltyCampaignDetailsFragment target;

  public LoyaltyCampaignDetailsFragment_ViewBinding(LoyaltyCampaignDetailsFragment target,
      View source) {
    this.target = target;
    // The required lookup fails at bind time when the id is missing or the view has another type,
    // so the layout must hold both views.
    target.detailsContainer = Utils.findRequiredViewAsType(source, R.id.details_container, "field 'detailsContainer'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyCampaignDetailsFragment target = this.target;
    // Calling unbind twice throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.detailsContainer = null;
    target.titleTextView = null;
  }
}
