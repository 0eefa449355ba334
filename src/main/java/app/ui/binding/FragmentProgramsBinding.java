/*
 * Binds the programs list layout: a swipe refresh container, the shop RecyclerView and an
 * empty-state text under a ConstraintLayout root. inflate builds the tree and defers to bind,
 * which finds each child by ID in order and throws naming the first one missing. getRoot returns
 * the root given to bind.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class FragmentProgramsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshList;

  @NonNull
  public final RecyclerView rvShops;

  @NonNull
  public final TextView tvNoContent;

  private FragmentProgramsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout refreshList, @NonNull RecyclerView rvShops,
      @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.refreshList = refreshList;
    this.rvShops = rvShops;
    this.tvNoContent = tvNoContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. Adding is done here only when requested, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_list;
      SwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.rv_shops;
      RecyclerView rvShops = ViewBindings.findChildViewById(rootView, id);
      if (rvShops == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // This cast is unchecked, so a root that is not a ConstraintLayout fails with
      // ClassCastException even after all three lookups have succeeded.
      return new FragmentProgramsBinding((ConstraintLayout) rootView, refreshList, rvShops,
          tvNoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
