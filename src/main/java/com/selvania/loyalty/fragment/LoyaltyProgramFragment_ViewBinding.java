/*
 * Connects LoyaltyProgramFragment's six view fields to views of the inflated layout and
 * disconnects them again. The constructor looks up each field by id in source and casts it to the
 * field's type, failing with the quoted field name if a view is missing. unbind nulls every field
 * and the stored target.
 */
package com.selvania.loyalty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyProgramFragment_ViewBinding implements Unbinder {
  private LoyaltyProgramFragment target;

  public LoyaltyProgramFragment_ViewBinding(LoyaltyProgramFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.programDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.program_description, "field 'programDescriptionTextView'", TextView.class);
    target.programCoverImageView = Utils.findRequiredViewAsType(source, R.id.program_cover, "field 'programCoverImageView'", ImageView.class);
    target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.button_subscribe, "field 'subscribeButton'", FloatingActionButton.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_program, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.widgetsView = Utils.findRequiredViewAsType(source, R.id.program_widgets, "field 'widgetsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoyaltyProgramFragment target = this.target;
    // Because the target is cleared before the fields are nulled, a second call to unbind finds
    // null and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.programDescriptionTextView = null;
    target.programCoverImageView = null;
    target.subscribeButton = null;
    target.refreshLayout = null;
    target.widgetsView = null;
  }
}
