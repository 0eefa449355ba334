/*
 * Fills the stamp-card holder's title, description, stamp container and info button fields from
 * the item view. It also converts the stamp padding dimension to whole pixels through the view's
 * resources. Unbind runs once and nulls only the view fields.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyStampCardWidget_ViewBinding implements Unbinder {
  private LoyaltyStampCardWidget target;

  public LoyaltyStampCardWidget_ViewBinding(LoyaltyStampCardWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.stampViewContainer = Utils.findRequiredViewAsType(source, R.id.stamp_container, "field 'stampViewContainer'", LinearLayout.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoButton'", ImageButton.class);
    // getDimensionPixelSize returns an int pixel size, which suits the integer margin used between
    // stamp rows.
    target.stampPadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.stamp_card_icon_padding);
  }

  @Override
  public void unbind() {
    LoyaltyStampCardWidget target = this.target;
    // The first unbind nulls the stored target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // stampPadding is a primitive and keeps its value, because only the view references are
    // cleared.
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.stampViewContainer = null;
    target.infoButton = null;
  }
}
