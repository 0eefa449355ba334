package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of view_progress, a merge layout inflated into the core ProgressView. The layout has no
 * views with ids, so only the root is kept.
 */
public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ProgressBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    return new ProgressBarBinding(rootView);
  }
}
