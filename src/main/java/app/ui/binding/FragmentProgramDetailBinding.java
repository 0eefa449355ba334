/*
 * Binds the program detail screen layout. inflate creates the view tree and passes it to bind,
 * which looks up each required child by ID in a fixed order and either builds the binding or
 * throws, naming the first ID it could not find. The binding holds typed references to the header
 * images, the subscribe and unsubscribe buttons, the progress bar, the benefit list and the shop
 * text views. getRoot returns the ConstraintLayout at the top of the tree. All lookups happen
 * once, at bind time, so the fields stay fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import dk.kvittering.R;

public final class FragmentProgramDetailBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubscribe;

  @NonNull
  public final MaterialButton btnUnsubscribe;

  @NonNull
  public final ImageView ivShopCover;

  @NonNull
  public final MaterialCardView ivShopCoverContainer;

  @NonNull
  public final ImageView ivShopLogo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvBenefitWidgets;

  @NonNull
  public final TextView tvAboutShopDescription;

  @NonNull
  public final TextView tvShopCategory;

  @NonNull
  public final TextView tvShopName;

  private FragmentProgramDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View appbar, @NonNull Barrier barrierBtnSubscribe, @NonNull Barrier barrierHeader,
      @NonNull MaterialButton btnSubscribe, @NonNull MaterialButton btnUnsubscribe,
      @NonNull ImageView ivShopCover, @NonNull MaterialCardView ivShopCoverContainer,
      @NonNull ImageView ivShopLogo, @NonNull NestedScrollView nestedScroll,
      @NonNull ProgressBar progress, @NonNull RecyclerView rvBenefitWidgets,
      @NonNull TextView tvAboutShopDescription, @NonNull TextView tvAboutShopTitle,
      @NonNull TextView tvBenefits, @NonNull TextView tvShopCategory,
      @NonNull TextView tvShopName) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.btnUnsubscribe = btnUnsubscribe;
    this.ivShopCover = ivShopCover;
    this.ivShopCoverContainer = ivShopCoverContainer;
    this.ivShopLogo = ivShopLogo;
    this.progress = progress;
    this.rvBenefitWidgets = rvBenefitWidgets;
    this.tvAboutShopDescription = tvAboutShopDescription;
    this.tvShopCategory = tvShopCategory;
    this.tvShopName = tvShopName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramDetailBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after any break, it still holds the ID of
    // the lookup that failed.
    int id;
    // Each break leaves this block and skips the return. The label shares its name with the local
    // String declared after the block, which Java allows because labels live in a separate
    // namespace.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the root's descendants rather than the root itself. The order
      // of these lookups decides which ID is reported when several are missing: with both appbar
      // and progress absent, the message names appbar.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.barrier_btn_subscribe;
      Barrier barrierBtnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (barrierBtnSubscribe == null) {
        break missingId;
      }

      id = R.id.barrier_header;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      MaterialButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_unsubscribe;
      MaterialButton btnUnsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnUnsubscribe == null) {
        break missingId;
      }

      id = R.id.iv_shop_cover;
      ImageView ivShopCover = ViewBindings.findChildViewById(rootView, id);
      if (ivShopCover == null) {
        break missingId;
      }

      id = R.id.iv_shop_cover_container;
      MaterialCardView ivShopCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivShopCoverContainer == null) {
        break missingId;
      }

      id = R.id.iv_shop_logo;
      ImageView ivShopLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivShopLogo == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_benefit_widgets;
      RecyclerView rvBenefitWidgets = ViewBindings.findChildViewById(rootView, id);
      if (rvBenefitWidgets == null) {
        break missingId;
      }

      id = R.id.tv_about_shop_description;
      TextView tvAboutShopDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutShopDescription == null) {
        break missingId;
      }

      id = R.id.tv_about_shop_title;
      TextView tvAboutShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutShopTitle == null) {
        break missingId;
      }

      id = R.id.tv_benefits;
      TextView tvBenefits = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefits == null) {
        break missingId;
      }

      id = R.id.tv_shop_category;
      TextView tvShopCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvShopCategory == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a ConstraintLayout as the top view and
      // throws ClassCastException otherwise.
      return new FragmentProgramDetailBinding((ConstraintLayout) rootView, appbar,
          barrierBtnSubscribe, barrierHeader, btnSubscribe, btnUnsubscribe, ivShopCover,
          ivShopCoverContainer, ivShopLogo, nestedScroll, progress, rvBenefitWidgets,
          tvAboutShopDescription, tvAboutShopTitle, tvBenefits, tvShopCategory, tvShopName);
    }
    // getResourceName gives the full package:type/entry name for id, which is appended to the
    // fixed message text. Callers see NullPointerException for any missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
