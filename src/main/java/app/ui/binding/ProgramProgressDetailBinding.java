/*
 * Has the same bind-only shape as the program progress binding, plus one more required text,
 * tv_progress, looked up between the description and the progress description. bind searches an
 * existing view's descendants by ID in a fixed order and throws naming the first missing one. No
 * inflate or getRoot exists and the root is not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selvania.core.ui.components.ProgressBar;

import dk.kvittering.R;

public final class ProgramProgressDetailBinding {
  @NonNull
  public final MaterialButton btnSeeDetails;

  /**
   * This field uses the imported components ProgressBar type, so the view found under progress_bar
   * must be that class.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressDescription;

  @NonNull
  public final TextView tvTitle;

  private ProgramProgressDetailBinding(@NonNull View rootView,
      @NonNull MaterialButton btnSeeDetails, @NonNull ProgressBar progressBar,
      @NonNull TextView tvDescription, @NonNull TextView tvProgress,
      @NonNull TextView tvProgressDescription, @NonNull TextView tvTitle) {
    this.btnSeeDetails = btnSeeDetails;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.tvProgress = tvProgress;
    this.tvProgressDescription = tvProgressDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ProgramProgressDetailBinding bind(@NonNull View rootView) {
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

      // tv_progress is required like the rest: a layout lacking it fails here, after the button,
      // progress bar and description were found.
      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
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

      // rootView is handed to the constructor along with the found views, and the returned object
      // exposes only the six child fields.
      return new ProgramProgressDetailBinding(rootView, btnSeeDetails, progressBar, tvDescription,
          tvProgress, tvProgressDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
