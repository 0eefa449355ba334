/*
 * Binds a receipt list header whose whole layout is a single TextView. inflate creates it and bind
 * casts the root, so textView and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dk.kvittering.R;

import java.util.Objects;

public final class ListReceiptHeaderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ListReceiptHeaderBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReceiptHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_receipt_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReceiptHeaderBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so a null root is rejected explicitly with a
    // NullPointerException whose message is "rootView". A root that is not a TextView fails the
    // next cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    TextView textView = (TextView) rootView;

    return new ListReceiptHeaderBinding((TextView) rootView, textView);
  }
}
