/*
 * Binds one program list item: a MaterialCardView root holding a logo, a subscribed indicator
 * image, an inner ConstraintLayout container, and shop name and type texts. inflate creates the
 * card and calls bind. bind checks each ID in the listed order and builds the binding only when
 * all five are present; otherwise it throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class ListProgramItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSubscribed;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopType;

  private ListProgramItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivLogo,
      @NonNull ImageView ivSubscribed, @NonNull ConstraintLayout programContainer,
      @NonNull TextView tvShopName, @NonNull TextView tvShopType) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivSubscribed = ivSubscribed;
    this.tvShopName = tvShopName;
    this.tvShopType = tvShopType;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached so it can be returned to a list parent while still receiving
    // layout params from it. Passing attachToParent as true adds it immediately and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProgramItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_subscribed;
      ImageView ivSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscribed == null) {
        break missingId;
      }

      // The inner container is a required child like the others. bind throws if program_container
      // is absent and reports it before tv_shop_name or tv_shop_type are checked.
      id = R.id.program_container;
      ConstraintLayout programContainer = ViewBindings.findChildViewById(rootView, id);
      if (programContainer == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_shop_type;
      TextView tvShopType = ViewBindings.findChildViewById(rootView, id);
      if (tvShopType == null) {
        break missingId;
      }

      // This cast to MaterialCardView is unchecked, so the layout's top view must be that card or
      // bind throws ClassCastException.
      return new ListProgramItemBinding((MaterialCardView) rootView, ivLogo, ivSubscribed,
          programContainer, tvShopName, tvShopType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
