/*
 * Binds the title, description and level text views of a LoyaltyLevelWidget by id, and sets them
 * back to null on unbind. A missing id, or a view that is not a TextView, makes the lookup fail.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyLevelWidget_ViewBinding implements Unbinder {
  private LoyaltyLevelWidget target;

  public LoyaltyLevelWidget_ViewBinding(LoyaltyLevelWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.levelTextView = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyLevelWidget target = this.target;
    // This guard makes unbind single-use: the first call clears the target, so any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.levelTextView = null;
  }
}
