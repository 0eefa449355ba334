/*
 * Binds the receipt search filter layout: a search button, a chip group for labels, a text input
 * layout and a title text under a ConstraintLayout root. inflate creates the tree and hands it to
 * bind, which checks each ID in the order below and throws naming the first missing one. A binding
 * is built only when all four views are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import dk.kvittering.R;

public final class FragmentReceiptSearchFilterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final ChipGroup labelContainer;

  @NonNull
  public final TextInputLayout tiSearch;

  private FragmentReceiptSearchFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSearch, @NonNull ChipGroup labelContainer,
      @NonNull TextInputLayout tiSearch, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.labelContainer = labelContainer;
    this.tiSearch = tiSearch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiptSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to derive layout params. The view joins parent below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_receipt_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiptSearchFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_search;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.label_container;
      ChipGroup labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.ti_search;
      TextInputLayout tiSearch = ViewBindings.findChildViewById(rootView, id);
      if (tiSearch == null) {
        break missingId;
      }

      // This is the last lookup. If it fails, id still holds tv_title's ID, so the message names
      // tv_title even though the earlier views were all found.
      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentReceiptSearchFilterBinding((ConstraintLayout) rootView, btnSearch,
          labelContainer, tiSearch, tvTitle);
    }
    // The failing ID is converted to its resource name for the message. The exception type is
    // NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
