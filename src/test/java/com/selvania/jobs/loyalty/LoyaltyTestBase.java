/*
 * Helpers that reach the loyalty screens the way a user would: they build activities from the
 * intents the app starts and click rows, menu items and dialog buttons. openLoyaltyTab builds the
 * main activity on the loyalty tab, programList finds one of the tab's two program lists, and
 * openProgram clicks a row there to build that program's full-screen activity. next and
 * returnResult chain activities together. next consumes the last started intent and builds its
 * activity, and returnResult feeds a finished child's result back to its parent. Each helper that
 * clicks idles the main looper afterwards, so posted work has run before the caller asserts.
 */
package com.selvania.jobs.loyalty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvania.AppTest;
import com.selvania.FullscreenActivity;
import com.selvania.MainActivity;
import com.selvania.common.MainTab;
import com.selvania.loyalty.fragment.LoyaltyProgramsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dk.kvittering.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the legacy loyalty screens as the app opens them. */
abstract class LoyaltyTestBase extends AppTest {

    static MainActivity openLoyaltyTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The menu id extra makes the main activity open on the loyalty tab; setup drives the
        // activity through create, start and resume.
        intent.putExtra("PARAM_SELECTED_MENU_ID", MainTab.LOYALTY.getId());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static RecyclerView programList(MainActivity activity, boolean showAll) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The tab holds two program fragments, told apart only by their PARAM_SHOW_ALL
            // argument, and the first match is returned.
            if (fragment instanceof LoyaltyProgramsFragment
                    && fragment.requireArguments().getBoolean("PARAM_SHOW_ALL") == showAll) {
                return fragment.requireView().findViewById(R.id.program_list);
            }
        }
        throw new AssertionError("no program list showAll=" + showAll);
    }

    /**
     * The program names bound to the list's rows (a row shows its name only until the program's
     * logo has loaded, so visibility is not checked).
     */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only the rows the RecyclerView has attached are read, so programs scrolled out of view
        // are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.program_name)).getText().toString());
        }
        return out;
    }

    /** Opens the named program from the list of all programs: its full-screen activity. */
    static FullscreenActivity openProgram(String name) {
        MainActivity main = openLoyaltyTab();
        RecyclerView list = programList(main, true);
        // The list binds asynchronously, so the method waits for the named row before searching
        // for it.
        waitFor(() -> rows(list).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.program_name)).getText().toString().equals(name)) {
                row.performClick();
                // Lets the row's click handler run so that the intent it starts is recorded on the
                // shadow.
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(FullscreenActivity.class.getName(), next.getComponent().getClassName());
                FullscreenActivity program = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
                RecyclerView widgets = program.findViewById(R.id.program_widgets);
                // The program screen loads its widgets asynchronously, so it is returned only once
                // at least one is bound, which widgets and widgetWith rely on.
                waitFor(() -> widgets.getAdapter().getItemCount() > 0);
                return program;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The visible texts of each widget of the program screen, scrolling the list to each one. */
    static List<List<String>> widgets(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.program_widgets);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(texts(widget(activity, i)));
        }
        return out;
    }

    static View widget(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.program_widgets);
        // Scrolling and then idling lays the item out first, so a view holder exists even for
        // positions that were off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first widget holding a view with the given id. */
    static View widgetWith(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.program_widgets);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = widget(activity, i).findViewById(id);
            if (view != null) return view;
        }
        // The message names the id by its resource entry name.
        throw new AssertionError("no widget with view " + activity.getResources().getResourceEntryName(id));
    }

    /** The activity the given one started last (waiting for it), built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        // A lambda can capture only effectively final locals, so the one-element array carries the
        // peeked intent out of the condition.
        waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        // Consumes the intent, so a later call to next waits for a newer one and does not see this
        // one again.
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Hands the result a child activity finished with back to the activity that started it. */
    static void returnResult(Activity parent, Activity child) {
        // The child's own intent identifies the request; its result code and data reach the parent
        // as if the child had just finished.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.app.Dialog latestDialog() {
        // Robolectric tracks the most recently shown dialog for the whole app, whichever activity
        // showed it.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static void clickDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickMenu(Activity activity, int id) {
        // Picks the menu item with this id through the activity's shadow, as a user tap would.
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
