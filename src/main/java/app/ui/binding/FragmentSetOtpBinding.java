/*
 * Binds the OTP setup fragment layout, rooted at a ConstraintLayout, to typed fields for its retry
 * button, check image, Flow helper and ProgressView. inflate builds the hierarchy and delegates to
 * bind. bind requires seven child ids plus the root itself, throwing at the first missing id.
 * mainLayout is not a separate child but the root, so it and getRoot give back the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class FragmentSetOtpBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final Flow otpContainerFlow;

  @NonNull
  public final ProgressView progressView;

  private FragmentSetOtpBinding(@NonNull ConstraintLayout rootView, @NonNull View appbar,
      @NonNull MaterialButton btnRetry, @NonNull ImageView ivCheck,
      @NonNull ConstraintLayout mainLayout, @NonNull Flow otpContainerFlow,
      @NonNull ProgressView progressView, @NonNull TextView tvDescription,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivCheck = ivCheck;
    this.mainLayout = mainLayout;
    this.otpContainerFlow = otpContainerFlow;
    this.progressView = progressView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only contributes layout params. A true attachToParent then
    // adds the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_set_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetOtpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appbar is looked up as a plain View, so its widget type is not checked; only its presence
      // is required for bind to succeed.
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      MaterialButton btnRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // The root view itself serves as the main layout
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.otp_container_flow;
      // Flow is a constraint helper that is itself a View in the tree, so it is found by id like
      // any widget.
      Flow otpContainerFlow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (otpContainerFlow == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The description and header texts are required as well: if either is missing, bind throws
      // after all the earlier lookups succeeded.
      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here just as it was for mainLayout; a root of any
      // other type would already have thrown at that earlier cast.
      return new FragmentSetOtpBinding((ConstraintLayout) rootView, appbar, btnRetry, ivCheck,
          mainLayout, otpContainerFlow, progressView, tvDescription, tvHeader);
    }
    // The message names the first missing id in lookup order; for example, with appbar present but
    // btn_retry absent, it names btn_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
