/*
 * Exposes the badge and label TextViews found under a given root view as fields, so callers need
 * not look them up. bind searches for each id in turn and builds the binding only when both are
 * found; getRoot returns the same root it was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

/**
 * Views of view_simple_item_selectable, a merge layout inflated into SimpleItemSelectable, so
 * bind takes that view as the root and never casts it.
 */
public final class ItemBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView tvLabel;

  private ItemBadgeBinding(@NonNull View rootView, @NonNull TextView badge,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.badge = badge;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id searched, so after a break it names the missing view; a missing
    // badge is reported before tv_label is searched at all.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ItemBadgeBinding(rootView, badge, tvLabel);
    }
    // getResourceName turns the int id back into its readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
