/*
 * Binds the redeem coupon confirmation layout, rooted at a LinearLayout, to typed fields for its
 * back and confirm buttons and its two cards. inflate builds the hierarchy, optionally attaches it
 * to parent and then calls bind. bind checks eight child ids in order and throws at the first
 * missing one, naming it. Because the text views are part of that check, the layout must keep them
 * for binding to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dk.kvittering.R;

public final class FragmentRedeemCouponConfirmationBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final FloatingActionButton btnConfirm;

  @NonNull
  public final MaterialCardView cardBottom;

  @NonNull
  public final MaterialCardView cardTop;

  private FragmentRedeemCouponConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull FloatingActionButton btnConfirm,
      @NonNull MaterialCardView cardBottom, @NonNull MaterialCardView cardTop,
      @NonNull TextView tvDescription, @NonNull TextView tvNext,
      @NonNull TextView tvSubDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.cardBottom = cardBottom;
    this.cardTop = cardTop;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemCouponConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent only supplies layout params. It is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_redeem_coupon_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemCouponConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      // The view with id btn_confirm must be a FloatingActionButton or subclass; otherwise this
      // cast throws ClassCastException rather than reaching the missing-id path.
      FloatingActionButton btnConfirm = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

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

      // The four text view lookups from here on are required too. A layout missing, say,
      // tv_sub_description makes bind throw even though all four fields above were found.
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

      id = R.id.tv_sub_description;
      TextView tvSubDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentRedeemCouponConfirmationBinding((LinearLayout) rootView, btnBack,
          btnConfirm, cardBottom, cardTop, tvDescription, tvNext, tvSubDescription, tvTitle);
    }
    // id was last set by the failing lookup, so the message names exactly the first view not
    // found, in the order checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
