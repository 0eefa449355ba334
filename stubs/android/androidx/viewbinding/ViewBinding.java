// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding): that artifact is
// not on Maven Central, and the hand-written bindings in app.ui.binding implement this interface.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost view in the associated layout file. */
    @NonNull
    View getRoot();
}
