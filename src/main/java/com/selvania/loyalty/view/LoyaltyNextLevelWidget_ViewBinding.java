/*
 * Binds the six views of a LoyaltyNextLevelWidget by id: title, description, progress bar, next
 * level, points and goal. It nulls them all again on unbind. The progress bar must be a
 * ProgressView and the others TextViews, or the lookup fails.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

import com.selvania.common.view.ProgressView;

public class LoyaltyNextLevelWidget_ViewBinding implements Unbinder {
  private LoyaltyNextLevelWidget target;

  public LoyaltyNextLevelWidget_ViewBinding(LoyaltyNextLevelWidget target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    // The progress bar id is checked against the ProgressView class, so the layout must use that
    // view for this id.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressView'", ProgressView.class);
    target.nextLevelTextView = Utils.findRequiredViewAsType(source, R.id.next_level, "field 'nextLevelTextView'", TextView.class);
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.point, "field 'pointTextView'", TextView.class);
    target.goalTextView = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goalTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoyaltyNextLevelWidget target = this.target;
    // A second unbind throws, because the first one sets the target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.progressView = null;
    target.nextLevelTextView = null;
    target.pointTextView = null;
    target.goalTextView = null;
  }
}
