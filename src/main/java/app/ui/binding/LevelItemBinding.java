/*
 * Finds a details button and three text views under a given root and exposes them as public
 * fields. Unlike the other bindings here, it does not implement ViewBinding, keeps no reference to
 * the root and has no inflate, so callers must inflate and hold the root themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public final class LevelItemBinding {
  @NonNull
  public final MaterialButton seeDetailsButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView title;

  private LevelItemBinding(@NonNull View rootView, @NonNull MaterialButton seeDetailsButton,
      @NonNull TextView description, @NonNull TextView level, @NonNull TextView title) {
    this.seeDetailsButton = seeDetailsButton;
    this.description = description;
    this.level = level;
    this.title = title;
  }

  @NonNull
  public static LevelItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    // Lookups go btn_see_details, tv_description, tv_level, tv_title; the first absent one is the
    // ID named in the thrown NullPointerException, and nothing is cast, so the root may be any
    // ViewGroup.
    missingId: {
      id = R.id.btn_see_details;
      MaterialButton seeDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (seeDetailsButton == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LevelItemBinding(rootView, seeDetailsButton, description, level, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
