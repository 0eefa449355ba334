package com.selvania;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.model.CountryRegistry;
import app.user.UserService;
import com.selvania.core.domain.model.LoginAction;
import com.selvania.core.domain.model.Phone;
import standin.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one stand-in backend per test JVM; the app finds it
 * through the kvittering.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static StandInBackend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = new StandInBackend();
            System.setProperty("kvittering.baseUrl", backend.start());
        }
    }

    /**
     * A phone has an Android id; Robolectric's settings start without one. The app is pointed at
     * this class loader's stand-in (a test runner with its own class loader starts another one),
     * and the click debouncers' static flags, whose re-enable posts die with an earlier test's
     * looper, start enabled as in a new process. FileProvider's static cache of the roots it read
     * is emptied, as Robolectric gives each test new app directories.
     */
    @Before
    public void prepareTheDevice() throws Exception {
        System.setProperty("kvittering.baseUrl", backend.getBaseUrl());
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        setStatic(app.ui2.DebouncedClickListener.class, "clickAllowed", true);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        android.provider.Settings.Secure.putString(
                org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    /**
     * Robolectric keeps static state between tests while it makes a new Application for each:
     * the user is logged out through the app (its data and caches cleared) and Picasso's
     * singleton, which the Application sets once, is released.
     */
    @After
    public void logOutAndReleasePicasso() throws Exception {
        // Waits until the app has sent the stand-in nothing for 1.5 s: a call still running would
        // fail with 401 after the log-out and be retried (1 s apart) into the next test, where the
        // error handler would log out that test's user.
        long[] last = {backend.requests().size(), System.nanoTime()};
        waitFor(() -> {
            int size = backend.requests().size();
            if (size != last[0]) {
                last[0] = size;
                last[1] = System.nanoTime();
            }
            return System.nanoTime() - last[1] > 1_500_000_000L;
        });
        await(UserService.Companion.getInstance().clearUserSession().toSingleDefault(true));
        setStatic(com.squareup.picasso.Picasso.class, "singleton", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static long nextMsisdn = 4520000000L + (System.nanoTime() % 1000000L) * 10;

    /** A new Danish phone number (45 + 8 digits) that no other test uses. */
    protected static synchronized long newMsisdn() {
        return ++nextMsisdn;
    }

    /**
     * Creates a user in the stand-in and logs in through the app's own phone login (the OTP the
     * stand-in sent), so the app holds the user and the session as after a real login.
     */
    protected static standin.Store.User logIn() {
        long msisdn = newMsisdn();
        return logInAs(backend.createUser(msisdn, "Test Bruger", "user" + msisdn + "@example.com"));
    }

    /** Logs a user of the stand-in in, as logIn does. */
    protected static standin.Store.User logInAs(standin.Store.User user) {
        long msisdn = user.msisdn;
        backend.store().cardValidationOnNewDevice = false;
        UserService service = UserService.Companion.getInstance();
        Phone phone = new Phone(String.valueOf(msisdn).substring(2), CountryRegistry.DANISH_PHONE_COUNTRY);
        LoginAction action = await(service.loginWithPhone(phone, "dk"));
        await(service.validateAuthOtp(backend.lastOtp(msisdn), action.getToken()));
        return user;
    }

    /**
     * The result of a call, waited for while the main looper runs (work on other threads may need
     * it, e.g. to write settings), unlike blockingGet on the main thread.
     */
    public static <T> T await(io.reactivex.Single<T> single) {
        java.util.concurrent.atomic.AtomicReference<Object> outcome = new java.util.concurrent.atomic.AtomicReference<>();
        io.reactivex.disposables.Disposable call = single.subscribe(outcome::set, outcome::set);
        try {
            waitFor(() -> outcome.get() != null);
        } finally {
            call.dispose();
        }
        if (outcome.get() instanceof Throwable) throw new AssertionError((Throwable) outcome.get());
        @SuppressWarnings("unchecked") T value = (T) outcome.get();
        return value;
    }

    /** Runs the main looper until the condition holds (network calls end on io threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits, letting time pass on the main looper (animations, delayed posts), until the condition holds. */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The texts of the visible text views under a view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /** The AlertDialog shown last, once there is one. */
    protected static AlertDialog latestAlertDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The dialog fragment shown under a tag in a fragment manager, or null. */
    protected static DialogFragment dialog(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    /** The dialog fragment shown under a tag, once it is shown. */
    protected static DialogFragment awaitDialog(FragmentManager manager, String tag) {
        waitFor(() -> dialog(manager, tag) != null);
        return dialog(manager, tag);
    }

    protected static View dialogView(DialogFragment dialog) {
        return dialog.requireDialog().getWindow().getDecorView();
    }

    /** Pull-to-refresh as the user's swipe ends: the layout's own refresh listener is told. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }
}
