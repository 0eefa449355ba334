/*
 * Gives typed access to the button and text views of a details item layout that someone else has
 * already inflated. The only entry point is bind, which looks up each required child by resource
 * id in a fixed order. It either builds the holder or throws with the name of the first id it
 * could not find, so the caller always supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public final class DetailsItemBinding {
  @NonNull
  public final MaterialButton btnSeeDetails;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private DetailsItemBinding(@NonNull View rootView, @NonNull MaterialButton btnSeeDetails,
      @NonNull ImageView ivLogo, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.btnSeeDetails = btnSeeDetails;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DetailsItemBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so when a lookup fails and breaks out, id still holds the id
    // of the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_see_details;
      MaterialButton btnSeeDetails = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSeeDetails == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      // iv_logo is required as well: if the layout lacks it, bind throws even though the other
      // three views were found.
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DetailsItemBinding(rootView, btnSeeDetails, ivLogo, tvDescription, tvTitle);
    }
    // The missing id is turned into its full resource name for the message; for example, a layout
    // without tv_title fails with a message ending in that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
