/*
 * Binds the list_card_item layout, rooted at a MaterialCardView, by looking up eight child views
 * by ID and failing fast if any is absent. inflate creates the view and hands it to bind, and bind
 * can also wrap a view inflated elsewhere. Only five of the found views become public fields,
 * while the three circle-limit views are checked for presence and then dropped by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class CardItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivBrand1;

  @NonNull
  public final ImageView brandImage2;

  @NonNull
  public final TextView cardBrandText;

  @NonNull
  public final TextView expirationText;

  @NonNull
  public final TextView numberText;

  /**
   * Receives all eight looked-up views but stores only the root, both brand images and the three
   * text views; ivBrand1 holds the view with ID iv_brand1.
   */
  private CardItemBinding(@NonNull MaterialCardView rootView, @NonNull View bottomCircleLimitEnd,
      @NonNull ImageView brandImage1, @NonNull ImageView brandImage2,
      @NonNull View topCircleLimitBottom, @NonNull View topCircleLimitStart,
      @NonNull TextView cardBrandText, @NonNull TextView expirationText,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.ivBrand1 = brandImage1;
    this.brandImage2 = brandImage2;
    this.cardBrandText = cardBrandText;
    this.expirationText = expirationText;
    this.numberText = numberText;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    // Every failed lookup breaks out of this block to the throw below, and the return inside it is
    // the only normal exit. Lookups run in a fixed order, so the first absent view is the one
    // reported: with both iv_brand2 and tv_number missing, the error names iv_brand2.
    missingId: {
      id = R.id.bottom_circle_limit_end;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup, so such a root fails on this first ID.
      View bottomCircleLimitEnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomCircleLimitEnd == null) {
        break missingId;
      }

      id = R.id.iv_brand1;
      ImageView brandImage1 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage1 == null) {
        break missingId;
      }

      id = R.id.iv_brand2;
      ImageView brandImage2 = ViewBindings.findChildViewById(rootView, id);
      if (brandImage2 == null) {
        break missingId;
      }

      id = R.id.top_circle_limit_bottom;
      View topCircleLimitBottom = ViewBindings.findChildViewById(rootView, id);
      if (topCircleLimitBottom == null) {
        break missingId;
      }

      id = R.id.top_circle_limit_start;
      View topCircleLimitStart = ViewBindings.findChildViewById(rootView, id);
      if (topCircleLimitStart == null) {
        break missingId;
      }

      id = R.id.tv_card_brand;
      TextView cardBrandText = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandText == null) {
        break missingId;
      }

      id = R.id.tv_expiration;
      TextView expirationText = ViewBindings.findChildViewById(rootView, id);
      if (expirationText == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root of the wrong type with every child
      // present throws ClassCastException, while a missing child is reported first.
      return new CardItemBinding((MaterialCardView) rootView, bottomCircleLimitEnd, brandImage1,
          brandImage2, topCircleLimitBottom, topCircleLimitStart, cardBrandText, expirationText,
          numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
