/*
 * Binds the fragment_update_email layout to typed fields. inflate creates the view tree and passes
 * its root to bind, which finds four required views by id and builds the binding only when each is
 * present. The first view not found stops binding with a NullPointerException carrying its
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

/**
 * Views of fragment_update_email: the new address typed twice, the send button and the progress
 * overlay.
 */
public final class FragmentUpdateEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  /**
   * progressView is typed as the app's ProgressView, so the view with id progress_view must be
   * that class or a subclass, else the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressView progressView;

  /**
   * The TextInputLayout containers are bound, not the edit fields inside them; those are reached
   * through each layout's getEditText.
   */
  @NonNull
  public final TextInputLayout tlConfirmEmail;

  @NonNull
  public final TextInputLayout tlEmail;

  private FragmentUpdateEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ProgressView progressView,
      @NonNull TextInputLayout tlConfirmEmail, @NonNull TextInputLayout tlEmail) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.progressView = progressView;
    this.tlConfirmEmail = tlConfirmEmail;
    this.tlEmail = tlEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always gets the layout root; attaching, when asked, is
    // done with addView.
    View root = inflater.inflate(R.layout.fragment_update_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateEmailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run button, progress view, confirm field, e-mail field; each break leaves id on the
    // first failure.
    missingId: {
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tl_confirm_email;
      TextInputLayout tlConfirmEmail = ViewBindings.findChildViewById(rootView, id);
      if (tlConfirmEmail == null) {
        break missingId;
      }

      id = R.id.tl_email;
      TextInputLayout tlEmail = ViewBindings.findChildViewById(rootView, id);
      if (tlEmail == null) {
        break missingId;
      }

      return new FragmentUpdateEmailBinding((ConstraintLayout) rootView, btnNext, progressView, tlConfirmEmail, tlEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
