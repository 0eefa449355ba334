package com.selvania.jobs.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.features.welcome.WelcomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import com.selvania.common.AppSettings;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import dk.kvittering.R;

import static org.robolectric.Shadows.shadowOf;

/** Finds and drives the views of the welcome graph's screens. */
abstract class WelcomeTestBase extends com.selvania.AppTest {

    /** Each test starts as after a logout with phone as the last login method. */
    @Before
    public void startWithPhoneLogin() {
        AppSettings.getInstance().setLoginMethod(AppSettings.LoginMethod.PHONE);
    }

    /** WelcomeActivity as SessionActivity opens it after its re-login dialog. */
    static WelcomeActivity open() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    static NavController nav(WelcomeActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    static int destination(WelcomeActivity activity) {
        return nav(activity).getCurrentDestination().getId();
    }

    /** The root view of the screen on top of the nav host. */
    static View screen(WelcomeActivity activity) {
        return top(activity).requireView();
    }

    /** Clicks, then lets the half second pass that debounced buttons block further clicks. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void type(View root, int layoutId, String text) {
        EditText field = ((TextInputLayout) root.findViewById(layoutId)).getEditText();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like waitFor, with frames drawn and the clock moving on so that the check-mark animation
     * runs to its end (Robolectric draws nothing by itself; a software frame runs it on the UI
     * thread).
     */
    static void waitThroughAnimation(WelcomeActivity activity, java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the numbering plans have filled the country spinner and one is selected. */
    static Spinner plans(View root) {
        Spinner spinner = root.findViewById(R.id.spinner_country_code);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return spinner;
    }

    /** The OTP digit fields the OTP screens add at run time (ids 1..n). */
    static List<EditText> otpFields(View root) {
        List<EditText> fields = new ArrayList<>();
        for (int id = 1; root.findViewById(id) != null; id++) {
            fields.add(((TextInputLayout) root.findViewById(id)).getEditText());
        }
        return fields;
    }

    /** Types a code digit by digit, as a keyboard appends after each field's placeholder. */
    static void typeOtp(View root, String code) {
        List<EditText> fields = otpFields(root);
        for (int i = 0; i < code.length(); i++) {
            fields.get(i).getText().append(code.substring(i, i + 1));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Fragment top(WelcomeActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
