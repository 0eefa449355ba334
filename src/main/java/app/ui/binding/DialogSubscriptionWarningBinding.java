/*
 * Wraps the dialog_subscription_warning layout in a typed holder: inflate builds the tree and
 * calls bind, which requires the OK button and the card container and throws a
 * NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

/**
 * Views of dialog_subscription_warning; the dialog adds one title and message row per card to
 * cardsContainer.
 */
public final class DialogSubscriptionWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Typed as LinearLayout, so rows added here stack in the orientation the layout gives it.
   */
  @NonNull
  public final LinearLayout cardsContainer;

  private DialogSubscriptionWarningBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull LinearLayout cardsContainer) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cardsContainer = cardsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; if attachToParent is
    // true, it is added to parent before binding.
    View root = inflater.inflate(R.layout.dialog_subscription_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cards_container;
      LinearLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      // Both lookups succeeded; the root is cast to LinearLayout to match getRoot.
      return new DialogSubscriptionWarningBinding((LinearLayout) rootView, btnOk, cardsContainer);
    }
    // id holds btn_ok or cards_container, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
