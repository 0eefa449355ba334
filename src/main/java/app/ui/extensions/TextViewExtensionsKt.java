/*
 * Entry points for observing TextView text, which forward every call to TextEventObservableKt. The
 * first overload passes the view and an emit predicate. The second also forwards the extra int and
 * Object arguments exactly as received.
 */
package app.ui.extensions;

import android.widget.TextView;

import wa.l_2;

import z9.k_2;

public final class TextViewExtensionsKt {
    public final static k_2<TextEvent> observeText(TextView view, l_2<? super TextEvent, Boolean> emitPredicate) {
        return TextEventObservableKt.observeText(view, emitPredicate);
    }

    public static k_2 observeText(TextView textView, l_2 predicate, int i, Object obj) {
        return TextEventObservableKt.observeText(textView, predicate, i, obj);
    }
}
