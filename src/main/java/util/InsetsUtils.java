package util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Heights of the system bars, read from the platform's dimension resources; 0 when the platform
 * does not define them.
 */
public final class InsetsUtils {

    private InsetsUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
