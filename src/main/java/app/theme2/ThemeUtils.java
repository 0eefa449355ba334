/*
 * Wraps a Context in a theme overlay read from a view's attributes. createThemedContext first
 * looks up the overlay style through the XML, the default style attribute and the default style
 * resource. It wraps the context unless that context already carries the same style. It then
 * applies any theme set in the XML on top of the overlay. Both lookups recycle their TypedArray
 * right after reading.
 */
package app.theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ui.ThemeAttributes;

public class ThemeUtils {
    private static int getThemeResourceId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        // Index 0 is android:theme and index 1 the app theme attribute, matching the themeAttrs
        // order; the platform one wins when both are set.
        int themeId = a.getResourceId(0, 0);
        int themeIdOld = a.getResourceId(1, 0);
        a.recycle();
        if (themeId != 0) {
            return themeId;
        }
        return themeIdOld;
    }

    private static final int[] themeAttrs = new int[]{
            android.R.attr.theme,
            ThemeAttributes.theme
    };

    private static int getStyleResourceId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        return styleId;
    }

    private static final int[] styleAttrs = new int[]{
            ThemeAttributes.themeOverlay
    };

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = getStyleResourceId(context, attrs, defStyleAttr, defStyleRes);
        // Skipping the wrap when the context already uses this overlay keeps the same overlay from
        // being stacked twice.
        boolean wrapping = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleId;
        if (styleId != 0 && !wrapping) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, styleId);
            int themeId = getThemeResourceId(context, attrs);
            if (themeId != 0) {
                // Passing true as force lets the XML theme override values the overlay already
                // set.
                wrapper.getTheme().applyStyle(themeId, true);
            }
            return wrapper;
        }
        return context;
    }
}
