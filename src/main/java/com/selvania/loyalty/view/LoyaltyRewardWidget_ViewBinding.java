/*
 * Copies the reward widget's title, description, progress bar, point, goal and info button views
 * from the item view into the holder's fields, and clears them again on unbind. Each lookup goes
 * through ButterKnife's required-view helper, so an id missing from the layout or a view of
 * another type stops the constructor. The binding keeps the holder as its target, and that target
 * is what lets unbind run exactly once.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

import com.selvania.common.view.ProgressView;

public class LoyaltyRewardWidget_ViewBinding implements Unbinder {
  private LoyaltyRewardWidget target;

  public LoyaltyRewardWidget_ViewBinding(LoyaltyRewardWidget target, View source) {
    // The target is kept so that unbind can later null the same holder's fields.
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressView'", ProgressView.class);
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.point, "field 'pointTextView'", TextView.class);
    target.goalTextView = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goalTextView'", TextView.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LoyaltyRewardWidget target = this.target;
    // Because the target is set to null just below, a second unbind call always throws here rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared, so the holder must not touch them after unbinding.
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.progressView = null;
    target.pointTextView = null;
    target.goalTextView = null;
    target.infoButton = null;
  }
}
