/*
 * Robolectric tests for the folders page, page 1 of the receipts tab in MainActivity's ViewPager:
 * creating, listing, opening and deleting a folder, hiding and showing the bin, and refusing an
 * empty name. openFolders builds a MainActivity and keeps its controller in the field main. next
 * reads the intents that activity started, and each DetailActivity screen is built by hand from
 * such an intent. settle polls until a condition holds, and row finds a list row by its text.
 * Actions on a folder go through the fragment's action mode after a long press.
 */
package com.selvania.jobs.receipts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvania.DetailActivity;
import com.selvania.MainActivity;
import com.selvania.receipts.fragment.DirectoriesFragment;
import com.selvania.receipts.fragment.ReceiptsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DirectoriesTest extends ReceiptScreens {

    /**
     * Kept so tests can read intents from the activity and pause and resume it; each openFolders
     * call replaces it.
     */
    private ActivityController<MainActivity> main;

    private DirectoriesFragment openFolders() {
        // setup drives the activity through create, start and resume, so its views and pager
        // exist.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling lets the page change run and attach the folders fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(main.get(), DirectoriesFragment.class);
    }

    private static RecyclerView rows(DirectoriesFragment folders) {
        return folders.getView().findViewById(R.id.directory_list);
    }

    /**
     * Returns the user's first folder of the given type, or null if there is none; the tests use
     * it to get the folder of type dumpster.
     */
    private static Store.Directory directory(Store.User user, String type) {
        return backend.store().directories.values().stream()
                .filter(d -> d.userId.equals(user.userId) && d.type.equals(type)).findFirst().orElse(null);
    }

    /** Long-presses the row and picks the one action the action mode offers. */
    private static void longPressAndAct(DirectoriesFragment folders, android.view.View row) {
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The action mode is read from the fragment's private field subscription.
        ActionMode mode = ReflectionHelpers.getField(folders, "subscription");
        // performIdentifierAction returns true only when the item was handled, so an unhandled
        // action fails here instead of as a later settle timeout.
        assertTrue(mode.getMenu().performIdentifierAction(mode.getMenu().getItem(0).getItemId(), 0));
    }

    @Test
    public void aNewFolderIsCreatedListedOpenedAndDeleted() {
        Store.User user = logIn();
        DirectoriesFragment folders = openFolders();
        // At least two rows means the initial folder list has loaded before the add button is
        // pressed.
        settle(() -> rows(folders).getChildCount() >= 2);

        folders.getView().findViewById(R.id.add_directory).performClick();
        Intent add = next(main.get());
        assertEquals(DetailActivity.class.getName(), add.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the add screen is
        // built from that intent.
        DetailActivity addScreen = Robolectric.buildActivity(DetailActivity.class, add).setup().get();
        EditText name = addScreen.findViewById(R.id.name);
        name.setText("Rejser");
        // The keyboard's done action submits the name; the screen finishes once the save
        // completes.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(addScreen::isFinishing);
        Store.Directory created = backend.store().directories.values().stream()
                .filter(d -> d.userId.equals(user.userId) && "Rejser".equals(d.name)).findFirst().orElse(null);
        assertNotNull(created);

        // Pausing and resuming the main activity makes the folder list reload, so the new folder
        // appears.
        main.pause().resume();
        settle(() -> row(rows(folders), "Rejser") != null);
        row(rows(folders), "Rejser").performClick();
        Intent open = next(main.get());
        assertEquals(ReceiptsFragment.class.getName(), open.getStringExtra("PARAM_DETAIL_FRAGMENT_CLASS"));
        // The folder is passed as a serializable Directory model, and its id must match the stored
        // folder.
        assertEquals(created.directoryId, ((com.selvania.receipts.model.Directory) open.getSerializableExtra("PARAM_DIRECTORY")).getDirectoryId());
        DetailActivity folderScreen = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        ReceiptsFragment inFolder = fragment(folderScreen, ReceiptsFragment.class);
        settle(() -> inFolder.getView().findViewById(R.id.btn_no_receipts_add_receipt).getVisibility() == View.VISIBLE);
        // An empty folder shows an add-receipt button; choosing a file from its dialog starts an
        // intent tagged with this folder's id.
        click(inFolder.getView().findViewById(R.id.btn_no_receipts_add_receipt));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_file));
        assertEquals(created.directoryId, next(folderScreen).getStringExtra("PARAM_DIR_ID"));

        // On an ordinary folder the single action deletes it, removing it first from the store and
        // then from the list.
        longPressAndAct(folders, row(rows(folders), "Rejser"));
        settle(() -> !backend.store().directories.containsKey(created.directoryId));
        settle(() -> row(rows(folders), "Rejser") == null);
    }

    @Test
    public void theBinFolderIsHiddenAndShownAgain() {
        Store.User user = logIn();
        // With one receipt added, the row matched by "0 receipts" is the one whose long-press
        // action toggles bin.display, which identifies it as the bin.
        backend.addReceipt(user.userId, "m-1003", null, new Store.Line("Kaffe", 1, 35, 25));
        DirectoriesFragment folders = openFolders();
        settle(() -> row(rows(folders), "0 receipts") != null);
        Store.Directory bin = directory(user, "dumpster");

        // Hiding the bin keeps its row in the list but gives it a transparent background.
        longPressAndAct(folders, row(rows(folders), "0 receipts"));
        settle(() -> !bin.display);
        settle(() -> row(rows(folders), "0 receipts") != null
                && ((android.graphics.drawable.ColorDrawable) row(rows(folders), "0 receipts").getBackground()).getColor() == android.graphics.Color.TRANSPARENT);

        // The same action on the hidden bin shows it again.
        longPressAndAct(folders, row(rows(folders), "0 receipts"));
        settle(() -> bin.display);
    }

    @Test
    public void anEmptyFolderNameIsRefused() {
        Store.User user = logIn();
        DirectoriesFragment folders = openFolders();
        folders.getView().findViewById(R.id.add_directory).performClick();
        DetailActivity addScreen = Robolectric.buildActivity(DetailActivity.class, next(main.get())).setup().get();
        // The folder count is taken before submitting, so the last assertion proves that no folder
        // was added.
        long folders0 = backend.store().directories.values().stream().filter(d -> d.userId.equals(user.userId)).count();
        EditText name = addScreen.findViewById(R.id.name);
        // Submitting without typing leaves the name empty.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty name sets the required error on the input layout and keeps the screen open.
        assertEquals(addScreen.getString(R.string.required),
                ((com.google.android.material.textfield.TextInputLayout) addScreen.findViewById(R.id.name_layout)).getError().toString());
        assertFalse(addScreen.isFinishing());
        assertEquals(folders0, backend.store().directories.values().stream().filter(d -> d.userId.equals(user.userId)).count());
    }
}
