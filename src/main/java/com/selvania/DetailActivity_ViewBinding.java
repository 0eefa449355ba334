/*
 * Looks up DetailActivity's progress bar, toolbar and fragment container by id in the given root
 * view and assigns them to the activity's fields, with Utils rejecting a missing view or a wrong
 * type. unbind nulls those fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.selvania;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.loader = Utils.findRequiredViewAsType(source, R.id.detail_progress, "field 'loader'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader = null;
    target.toolbar = null;
    target.fragmentContainer = null;
  }
}
