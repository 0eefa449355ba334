package com.selvania.jobs.cards;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.AppTest;
import com.selvania.features.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dk.kvittering.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the card screens and the user's moves on them. */
abstract class CardScreens extends AppTest {

    /** A tap, then the time the app's debounced views wait before they take the next one. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The new main host, its menu opened with the FAB and Cards chosen. */
    static MainActivity openCards() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.fab_menu));
        click(main.findViewById(R.id.card_menu_item));
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment navHost(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    static int destination(FragmentActivity activity) {
        return NavHostFragment.findNavController(navHost(activity)).getCurrentDestination().getId();
    }

    static void type(View root, int inputLayout, String text) {
        EditText field = ((TextInputLayout) root.findViewById(inputLayout)).getEditText();
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /** Number, month and year typed on the add-card screen, then Next. */
    static void enterCard(View root, String number, String month, String year) {
        type(root, R.id.tl_card_number, number);
        type(root, R.id.tl_expiry_month, month);
        type(root, R.id.tl_expiry_year, year);
        click(root.findViewById(R.id.btn_next));
    }

    /** The dialog fragment with this tag in the nav host's screens, or null. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) navHost(activity).getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The view with this id in the bottom sheet shown last, which must be showing. */
    static View inSheet(int id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        return sheet.findViewById(id);
    }
}
