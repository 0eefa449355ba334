/*
 * Binds the stamps layout to typed fields for a details button, a Flow helper, a container and
 * title and description texts. There is no inflate method: the caller passes an already-inflated
 * view to bind. The root is kept as a plain View and is never cast, so any root type is accepted.
 * bind resolves five child ids in order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public final class StampsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnSeeDetails;

  @NonNull
  public final Flow flowStamps;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * rootView is stored uncast, so getRoot returns exactly the view that was passed to bind.
   */
  private StampsBinding(@NonNull View rootView, @NonNull MaterialButton btnSeeDetails,
      @NonNull Flow flowStamps, @NonNull ConstraintLayout mainContainer,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSeeDetails = btnSeeDetails;
    this.flowStamps = flowStamps;
    this.mainContainer = mainContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StampsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_see_details;
      MaterialButton btnSeeDetails = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSeeDetails == null) {
        break missingId;
      }

      id = R.id.flow_stamps;
      // flow_stamps is a Flow helper, itself a View, so it is looked up by id like the widgets
      // around it.
      Flow flowStamps = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flowStamps == null) {
        break missingId;
      }

      id = R.id.main_container;
      // main_container is found among the root's descendants, so it is a different view from
      // rootView.
      ConstraintLayout mainContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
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

      return new StampsBinding(rootView, btnSeeDetails, flowStamps, mainContainer, tvDescription,
          tvTitle);
    }
    // For example, if btn_see_details and flow_stamps exist but main_container does not, id holds
    // R.id.main_container, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
