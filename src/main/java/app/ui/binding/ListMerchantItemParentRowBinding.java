/*
 * Binds a parent row of the merchant list whose root is a MaterialCardView holding a divider, an
 * icon, a nested RecyclerView and a country text. inflate creates the card and calls bind, which
 * finds the children by ID in order and throws naming the first one missing. getRoot returns the
 * card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class ListMerchantItemParentRowBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvCountry;

  private ListMerchantItemParentRowBinding(@NonNull MaterialCardView rootView,
      @NonNull View divider, @NonNull MaterialCardView rootCard, @NonNull ImageView icon,
      @NonNull RecyclerView listChildren, @NonNull TextView tvCountry) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.tvCountry = tvCountry;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMerchantItemParentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_merchant_item_parent_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMerchantItemParentRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root card is not looked up by ID, because the child lookup never matches the root; it
      // is taken by casting the root itself. A root that is not a MaterialCardView throws
      // ClassCastException here, before the icon lookup.
      MaterialCardView rootCard = (MaterialCardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // list_children must be present for bind to succeed, so a layout without it throws even when
      // the other views exist.
      id = R.id.list_children;
      RecyclerView listChildren = ViewBindings.findChildViewById(rootView, id);
      if (listChildren == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      return new ListMerchantItemParentRowBinding((MaterialCardView) rootView, divider, rootCard,
          icon, listChildren, tvCountry);
    }
    // id holds the ID from the last lookup attempted, for example tv_country when the first three
    // were found, and is converted to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
