/*
 * Binds the title, description and points text views of a LoyaltyPointWidget by id, and sets them
 * back to null on unbind. A missing id, or a view that is not a TextView, makes the lookup fail.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyPointWidget_ViewBinding implements Unbinder {
  private LoyaltyPointWidget target;

  public LoyaltyPointWidget_ViewBinding(LoyaltyPointWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.point, "field 'pointTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyPointWidget target = this.target;
    // Only the first unbind succeeds: it nulls the target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.pointTextView = null;
  }
}
