/*
 * Builds a typed holder for the dialog_generic views. inflate creates the tree and calls bind,
 * which checks five required children in a fixed order and fails on the first one not found.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

/**
 * Views of dialog_generic, the title, message and three buttons of MessageDialogFragment2.
 */
public final class DialogGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNegative;

  /**
   * Required like the other two buttons: a layout without btn_neutral makes bind throw, so a
   * dialog that hides this button still needs the view in the layout.
   */
  @NonNull
  public final MaterialButton btnNeutral;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogGenericBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnNegative,
      @NonNull MaterialButton btnNeutral, @NonNull MaterialButton btnPositive,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; bind gets the new root whether or not it is
    // then added, so the binding always wraps this layout's root.
    View root = inflater.inflate(R.layout.dialog_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is negative, neutral, positive, message, title; a break leaves id on the first
    // missing one, and getResourceName turns it into the package-qualified name used in the
    // message.
    missingId: {
      id = R.id.btn_negative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      MaterialButton btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout matches the declared root type; a different root element in the
      // layout fails here with ClassCastException.
      return new DialogGenericBinding((LinearLayout) rootView, btnNegative, btnNeutral, btnPositive, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
