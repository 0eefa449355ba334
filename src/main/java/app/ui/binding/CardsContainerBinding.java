/*
 * Wraps an already inflated view and looks up one required LinearLayout among its descendants by
 * ID, returning both as a binding whose getRoot gives back the wrapped view. There is no inflate
 * method, so the caller supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class CardsContainerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout cardsContainer;

  private CardsContainerBinding(@NonNull View rootView, @NonNull LinearLayout cardsContainer) {
    this.rootView = rootView;
    this.cardsContainer = cardsContainer;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cards_container;
      LinearLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      return new CardsContainerBinding(rootView, cardsContainer);
    }
    // This is reached only when the lookup returned null. The numeric ID is turned into its
    // resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
