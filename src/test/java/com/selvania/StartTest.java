/*
 * Checks the first screens. With no user, the splash hands over to the welcome screen, whose login
 * button opens the detail screen. With a logged-in user, the welcome screen goes straight on to
 * the main screen.
 */
package com.selvania;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.kvittering.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensTheWelcomeScreenWithLoginAndSignUp() {
        // No user is logged in here, because AppTest's @After logs out after every test.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.button_login).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.button_signup).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.select_environment).getVisibility());

        welcome.findViewById(R.id.button_login).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesOnToMainActivity() {
        // logIn runs the app's phone and OTP login, so the welcome screen finds a stored session
        // when it is set up.
        logIn();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
