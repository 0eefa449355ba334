package com.selvania.jobs.profile;

import android.os.Looper;

import com.selvania.AppTest;

import org.junit.After;

import static org.robolectric.Shadows.shadowOf;

/**
 * ButterKnife's click listeners share one static switch that a click turns off until a message it
 * posts to the main looper has run. Robolectric drops queued messages at the end of a test, so a
 * test that ends right after a click would leave every later ButterKnife click in the JVM dead:
 * these tests run the looper at their end (AppTest turns the switch on before each test).
 */
public abstract class LegacyTest extends AppTest {
    @After
    public void runPendingMainLooperWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
