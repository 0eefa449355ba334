/*
 * Static helpers shared by the receipt screen tests, built on Robolectric shadows. Taps and dialog
 * confirmations are followed by idling the main looper, so posted work has run before a test
 * checks anything. The lookups (fragment, row, shows, appDialog) return null or false when nothing
 * matches instead of failing. That lets tests pass them to settle as conditions.
 */
package com.selvania.jobs.receipts;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvania.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dk.kvittering.R;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the legacy receipt screens. */
abstract class ReceiptScreens extends AppTest {

    /** A tap, then the main looper runs what it posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own (AppCompat) dialog last shown, or null. */
    static androidx.appcompat.app.AlertDialog appDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog ? (androidx.appcompat.app.AlertDialog) dialog : null;
    }

    /**
     * Camera is granted along with storage because the upload tests use the camera flow as well.
     */
    static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    /**
     * Only fragments held directly by the support fragment manager are searched; the first one of
     * the type wins, and null means none.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The row view of a recycler view that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only children currently laid out are searched, so a row scrolled off screen is not
        // found. This is why the list tests use a tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View root, String text) {
        // A null root counts as not showing, so conditions can run before a fragment has its view.
        return root != null && texts(root).contains(text);
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the positive button of the MessageDialogFragment2 that is showing. */
    static void confirmDialog() {
        // The latest dialog is expected to have a btn_positive view; with no dialog or another
        // layout this throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Idling first lets a posted startActivity run; the returned intent is consumed, so a second
     * call gives the next one or null.
     */
    static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Visits depth-first, each view before its children, starting with v itself.
     */
    static void visitAll(View v, java.util.function.Consumer<View> f) {
        f.accept(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visitAll(g.getChildAt(i), f);
        }
    }
}
