/*
 * Binds the redeem coupon result layout, rooted at a ConstraintLayout, to a Lottie animation view
 * and a title text. inflate creates the hierarchy and passes it to bind. bind resolves both
 * children by id and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import dk.kvittering.R;

public final class FragmentRedeemCouponResultBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieProgress;

  @NonNull
  public final TextView tvTitle;

  private FragmentRedeemCouponResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lottieProgress = lottieProgress;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemCouponResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so parent only supplies layout params; attaching happens
    // below on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_redeem_coupon_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemCouponResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lottie_progress;
      // lottie_progress is checked first, so if both views are missing, the error names
      // lottie_progress.
      LottieAnimationView lottieProgress = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentRedeemCouponResultBinding((ConstraintLayout) rootView, lottieProgress,
          tvTitle);
    }
    // Reached only through a break, when id holds the missing view's id; it is turned into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
