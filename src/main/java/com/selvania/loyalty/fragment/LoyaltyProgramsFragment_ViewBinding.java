/*
 * Connects LoyaltyProgramsFragment's refresh layout and empty-message text view to views in source
 * by id, failing with the quoted field name if either is missing. unbind nulls both fields and the
 * stored target, so calling it a second time throws IllegalStateException.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyProgramsFragment_ViewBinding implements Unbinder {
  private LoyaltyProgramsFragment target;

  public LoyaltyProgramsFragment_ViewBinding(LoyaltyProgramsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_program_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noProgramsTextView = Utils.findRequiredViewAsType(source, R.id.no_programs_message, "field 'noProgramsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyProgramsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.noProgramsTextView = null;
  }
}
