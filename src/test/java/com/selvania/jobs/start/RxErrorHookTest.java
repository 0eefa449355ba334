/*
 * Installs a recording uncaught-exception handler on the current thread and sends four errors
 * through RxJavaPlugins.onError. Exactly two of them must reach the handler, and the first must be
 * the IllegalArgumentException itself rather than its UndeliverableException wrapper. The thread's
 * earlier handler is put back in finally, whatever the outcome.
 */
package com.selvania.jobs.start;

import com.selvania.AppTest;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The application's hook for errors RxJava cannot deliver: programming errors crash, the rest is logged. */
public class RxErrorHookTest extends AppTest {

    @Test
    public void programmingErrorsGoToTheUncaughtHandlerOthersAreOnlyLogged() {
        List<Throwable> crashed = new ArrayList<>();
        // The previous handler is saved so finally can restore it; otherwise later tests on this
        // thread would keep recording into this list.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashed.add(error));
        try {
            IllegalArgumentException bug = new IllegalArgumentException("bug");
            RxJavaPlugins.onError(new UndeliverableException(bug));
            RxJavaPlugins.onError(new IllegalStateException("state"));
            RxJavaPlugins.onError(new UndeliverableException(new IOException("network gone")));
            RxJavaPlugins.onError(new UndeliverableException(new RuntimeException("odd")));
            // Two of the four errors crash; the first is the unwrapped cause.
            assertEquals(2, crashed.size());
            assertSame(bug, crashed.get(0));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }
}
