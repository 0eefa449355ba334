/*
 * Binds a progress overlay that must contain an ImageView missing_progress and a view progress,
 * keeping only progress. Unlike the other bindings it does not implement ViewBinding and offers
 * neither inflate nor getRoot, so callers pass a view they already hold.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import dk.kvittering.R;

public final class ProgressOverlayBinding {
    public final View progress;

    private ProgressOverlayBinding(View rootView, ImageView missingProgress, View progress) {
        this.progress = progress;
    }

    public static ProgressOverlayBinding bind(View rootView) {
        int i = R.id.missing_progress;
        ImageView missingProgress = (ImageView) ViewBindings.findChildViewById(rootView, R.id.missing_progress);
        if (missingProgress != null) {
            i = R.id.progress;
            // progress is looked up as a plain View, so any view type with that id is accepted.
            View progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress != null) {
                return new ProgressOverlayBinding(rootView, missingProgress, progress);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
