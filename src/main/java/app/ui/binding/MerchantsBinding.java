/*
 * Binds the fragment_merchants layout: a ConstraintLayout root with an app bar, a ProgressView, a
 * RecyclerView and two text views, all required by bind. inflate creates the view and passes it to
 * bind. Only the progress view and the merchant list become public fields; the app bar and both
 * text views are checked for presence and then left out of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class MerchantsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView merchantsList;

  private MerchantsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View appbar, @NonNull ProgressView progressView,
      @NonNull RecyclerView merchantsList, @NonNull TextView descriptionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.merchantsList = merchantsList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means a true attachToParent needs a non-null
    // parent, or addView fails with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_merchants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    // Five lookups run in the order appbar, progress_view, rv_merchants, tv_description, tv_title;
    // a layout missing both rv_merchants and tv_title fails naming rv_merchants, the earlier one.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rv_merchants;
      RecyclerView merchantsList = ViewBindings.findChildViewById(rootView, id);
      if (merchantsList == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails with ClassCastException here, only after every
      // child was found.
      return new MerchantsBinding((ConstraintLayout) rootView, appbar, progressView, merchantsList,
          descriptionText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
