package com.selvania.jobs.profile;

import android.os.Looper;

import com.selvania.AppTest;

import org.junit.After;
import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/**
 * ButterKnife's click listeners share one static switch that a click turns off until a message it
 * posts to the main looper has run. Robolectric drops queued messages at the end of a test, so a
 * test that ends right after a click would leave every later ButterKnife click in the JVM dead:
 * these tests run the looper at their end and start with the switch on.
 */
public abstract class LegacyTest extends AppTest {
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void runPendingMainLooperWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
