/*
 * Binds the fragment_sign_up_terms layout. inflate creates the view tree and passes the root to
 * bind, which looks up five required views by id and returns the binding only when all are
 * present. The root is a ConstraintLayout, and a missing view ends binding with a
 * NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

/**
 * Views of fragment_sign_up_terms; swAccept is typed as CompoundButton, so any switch or check box
 * in the layout fits.
 */
public final class FragmentSignUpTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final CompoundButton swAccept;

  @NonNull
  public final TextView tvAcceptTerms;

  @NonNull
  public final TextView tvTerms1;

  @NonNull
  public final TextView tvTerms3;

  private FragmentSignUpTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull CompoundButton swAccept,
      @NonNull TextView tvAcceptTerms, @NonNull TextView tvTerms1, @NonNull TextView tvTerms3) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.swAccept = swAccept;
    this.tvAcceptTerms = tvAcceptTerms;
    this.tvTerms1 = tvTerms1;
    this.tvTerms3 = tvTerms3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; with attachToParent the root
    // is added afterwards, so the same view reaches bind either way.
    View root = inflater.inflate(R.layout.fragment_sign_up_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpTermsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run next button, accept switch, accept text, terms1, terms3; a break skips the rest
    // and leaves id on the view that was not found.
    missingId: {
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.sw_accept;
      // findChildViewById returns the requested type, so whatever view has id sw_accept must
      // extend CompoundButton or this assignment throws ClassCastException.
      CompoundButton swAccept = ViewBindings.findChildViewById(rootView, id);
      if (swAccept == null) {
        break missingId;
      }

      id = R.id.tv_accept_terms;
      TextView tvAcceptTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptTerms == null) {
        break missingId;
      }

      id = R.id.tv_terms1;
      TextView tvTerms1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms1 == null) {
        break missingId;
      }

      id = R.id.tv_terms3;
      TextView tvTerms3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms3 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, the type getRoot returns.
      return new FragmentSignUpTermsBinding((ConstraintLayout) rootView, btnNext, swAccept, tvAcceptTerms, tvTerms1, tvTerms3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
