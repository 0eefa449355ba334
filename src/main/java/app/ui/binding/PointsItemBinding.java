/*
 * Looks up a details button and the description, point and title texts inside an existing view by
 * ID, in that order, and throws naming the first ID not found. There is no inflate or getRoot and
 * the root is not stored, so the caller must keep its own reference to the view passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public final class PointsItemBinding {
  @NonNull
  public final MaterialButton btnSeeDetails;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvTitle;

  private PointsItemBinding(@NonNull View rootView, @NonNull MaterialButton btnSeeDetails,
      @NonNull TextView tvDescription, @NonNull TextView tvPoint, @NonNull TextView tvTitle) {
    this.btnSeeDetails = btnSeeDetails;
    this.tvDescription = tvDescription;
    this.tvPoint = tvPoint;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PointsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_see_details;
      MaterialButton btnSeeDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeDetails == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PointsItemBinding(rootView, btnSeeDetails, tvDescription, tvPoint, tvTitle);
    }
    // This is reached after a failed lookup. For example, if the button and description are found
    // but tv_point is missing, id is tv_point's ID and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
