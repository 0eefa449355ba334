/*
 * Binds a receipt tag list item, rooted at a MaterialCardView, to typed fields for an editable tag
 * input, a remove image and a tag text. inflate builds the hierarchy and calls bind. bind requires
 * four child ids, including a constraint Barrier, and throws naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import dk.kvittering.R;

public final class ListReceiptTagItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputEditText etTag;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvTag;

  private ListReceiptTagItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier2, @NonNull TextInputEditText etTag, @NonNull ImageView ivRemove,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.etTag = etTag;
    this.ivRemove = ivRemove;
    this.tvTag = tvTag;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReceiptTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent only provides layout params. The explicit addView
    // runs only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_receipt_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReceiptTagItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier2;
      // barrier2 is a constraint Barrier, which is itself a View, so it is found by id. It must be
      // present for bind to continue, and as the first lookup it is the one named if the whole
      // layout is mismatched.
      Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.et_tag;
      // The view with id et_tag must be a TextInputEditText or subclass, or this cast throws
      // ClassCastException.
      TextInputEditText etTag = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etTag == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new ListReceiptTagItemBinding((MaterialCardView) rootView, barrier2, etTag, ivRemove,
          tvTag);
    }
    // id still holds the id from the failed lookup, so the exception names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
