/*
 * Binds the fragment_widget_details layout, whose root is a ScrollView: inflate creates the tree
 * and calls bind, which requires the details container and the title and builds the binding only
 * when both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

/**
 * Views of fragment_widget_details; question and answer rows are added to detailsContainer.
 */
public final class FragmentWidgetDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Both lookups search under the ScrollView root, so rows added to this container scroll with the
   * rest of the screen.
   */
  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final TextView tvTitle;

  private FragmentWidgetDetailsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout detailsContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.detailsContainer = detailsContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but not attached, so bind gets the
    // ScrollView itself; addView attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_widget_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details_container;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ScrollView matches getRoot; a layout with another root type fails here.
      return new FragmentWidgetDetailsBinding((ScrollView) rootView, detailsContainer, tvTitle);
    }
    // id is whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
