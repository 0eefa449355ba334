/*
 * Binds a subscription list item, rooted at a LinearLayout, to typed fields for its header card,
 * logo, a nested LinearLayout, a header ConstraintLayout and shop name and type texts. inflate
 * builds the hierarchy, optionally attaches it, then delegates to bind. bind checks six child ids
 * in order and throws naming the first absent one. Nested containers are exposed like any other
 * view, so callers reach their children through these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class ListSubscriptionItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cvSubscriptionHeader;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout listWidgets;

  @NonNull
  public final ConstraintLayout programHeader;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopType;

  private ListSubscriptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cvSubscriptionHeader, @NonNull ImageView ivLogo,
      @NonNull LinearLayout listWidgets, @NonNull ConstraintLayout programHeader,
      @NonNull TextView tvShopName, @NonNull TextView tvShopType) {
    this.rootView = rootView;
    this.cvSubscriptionHeader = cvSubscriptionHeader;
    this.ivLogo = ivLogo;
    this.listWidgets = listWidgets;
    this.programHeader = programHeader;
    this.tvShopName = tvShopName;
    this.tvShopType = tvShopType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; a true attachToParent adds it
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSubscriptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cv_subscription_header is checked first, so a layout missing all of these views reports
      // that id.
      id = R.id.cv_subscription_header;
      MaterialCardView cvSubscriptionHeader = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvSubscriptionHeader == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.list_widgets;
      // The view with id list_widgets must be a LinearLayout; another type makes the cast throw
      // ClassCastException rather than report a missing view.
      LinearLayout listWidgets = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listWidgets == null) {
        break missingId;
      }

      id = R.id.program_header;
      ConstraintLayout programHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (programHeader == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_shop_type;
      TextView tvShopType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShopType == null) {
        break missingId;
      }

      // The root must be a LinearLayout; list_widgets is a separate LinearLayout found beneath it,
      // not the root.
      return new ListSubscriptionItemBinding((LinearLayout) rootView, cvSubscriptionHeader, ivLogo,
          listWidgets, programHeader, tvShopName, tvShopType);
    }
    // On a break, id holds the missing view's id; it is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
