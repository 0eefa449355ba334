/*
 * Forwards observeSelectedPosition to AdapterViewSelectionObservableKt, passing the view
 * unchanged.
 */
package app.ui.extensions;

import android.widget.Adapter;
import android.widget.AdapterView;

public final class AdapterViewSelectionsKt {
    public static final <T extends Adapter> e8.a_2<Integer> observeSelectedPosition(AdapterView<T> view) {
        return AdapterViewSelectionObservableKt.observeSelectedPosition(view);
    }
}
