/*
 * Binds the redeem coupon fragment layout, rooted at a LinearLayout, to typed fields for its two
 * cards, several images and text views. inflate creates the hierarchy unattached, adds it to
 * parent only on request, then delegates to bind. bind checks eleven child ids in a fixed
 * alphabetical order and stops at the first one missing. A layout edit that drops or renames any
 * of them therefore makes both entry points throw rather than return a holder. The holder only
 * references views and keeps no state of its own.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class FragmentRedeemCouponBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardBottom;

  @NonNull
  public final MaterialCardView cardTop;

  @NonNull
  public final ImageView ivDetails;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivProviderLogo;

  @NonNull public final TextView tvDescription;
  @NonNull public final TextView tvNext;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValidity;

  private FragmentRedeemCouponBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardBottom, @NonNull MaterialCardView cardTop,
      @NonNull ImageView ivDetails, @NonNull ImageView ivLogo, @NonNull ImageView ivNext,
      @NonNull ImageView ivProviderLogo, @NonNull TextView tvDescription, @NonNull TextView tvNext,
      @NonNull TextView tvProvider, @NonNull TextView tvTitle, @NonNull TextView tvValidity) {
    this.rootView = rootView;
    this.cardBottom = cardBottom;
    this.cardTop = cardTop;
    this.ivDetails = ivDetails;
    this.ivNext = ivNext;
    this.ivProviderLogo = ivProviderLogo;
    this.tvDescription = tvDescription;
    this.tvNext = tvNext;
    this.tvProvider = tvProvider;
    this.tvTitle = tvTitle;
    this.tvValidity = tvValidity;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater only uses parent for layout params.
    // attachToParent decides separately whether the root is added, and true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_redeem_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemCouponBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path after it, while
    // full success returns from inside. Code after the block therefore runs only when a view is
    // missing.
    missingId: {
      id = R.id.card_bottom;
      MaterialCardView cardBottom = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardBottom == null) {
        break missingId;
      }

      id = R.id.card_top;
      MaterialCardView cardTop = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardTop == null) {
        break missingId;
      }

      id = R.id.iv_details;
      ImageView ivDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDetails == null) {
        break missingId;
      }

      // iv_logo must also be present: bind fails here if the layout lacks it, before any of the
      // later views are checked.
      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_provider_logo;
      ImageView ivProviderLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProviderLogo == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      TextView tvValidity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; a different root type throws
      // ClassCastException.
      return new FragmentRedeemCouponBinding((LinearLayout) rootView, cardBottom, cardTop,
          ivDetails, ivLogo, ivNext, ivProviderLogo, tvDescription, tvNext, tvProvider, tvTitle,
          tvValidity);
    }
    // For example, if every view up to tv_title is found but tv_validity is not, id still holds
    // R.id.tv_validity, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
