/*
 * Finds the text holder's title and description views by id and stores them in its fields when
 * constructed. Unbind clears them and may be called only once.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyTextWidget_ViewBinding implements Unbinder {
  private LoyaltyTextWidget target;

  public LoyaltyTextWidget_ViewBinding(LoyaltyTextWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyTextWidget target = this.target;
    // A null target means this binding has already been cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
