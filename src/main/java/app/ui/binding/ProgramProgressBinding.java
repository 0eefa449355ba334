/*
 * Looks up a details button, a progress bar, and the description, progress description and title
 * texts inside an existing view, in that order. The binding is built only when all five are found;
 * otherwise bind throws naming the first missing ID. The class does not implement ViewBinding,
 * offers no inflate or getRoot, and keeps no root reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selvania.core.ui.components.ProgressBar;

import dk.kvittering.R;

public final class ProgramProgressBinding {
  @NonNull
  public final MaterialButton btnSeeDetails;

  /**
   * This field uses the ProgressBar imported from the core components package, not
   * android.widget.ProgressBar. The view under progress_bar must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvProgressDescription;

  @NonNull
  public final TextView tvTitle;

  private ProgramProgressBinding(@NonNull View rootView, @NonNull MaterialButton btnSeeDetails,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDescription,
      @NonNull TextView tvProgressDescription, @NonNull TextView tvTitle) {
    this.btnSeeDetails = btnSeeDetails;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.tvProgressDescription = tvProgressDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ProgramProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_see_details;
      MaterialButton btnSeeDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeDetails == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_progress_description;
      TextView tvProgressDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ProgramProgressBinding(rootView, btnSeeDetails, progressBar, tvDescription,
          tvProgressDescription, tvTitle);
    }
    // id still holds the last attempted lookup, so the message names exactly one missing view even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
