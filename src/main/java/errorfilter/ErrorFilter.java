package errorfilter;

import java.io.IOException;

/**
 * Tells which errors are expected noise and are neither reported nor rethrown: network and I/O
 * failures and interruptions of cancelled work.
 */
public final class ErrorFilter {
	public static final ErrorFilter INSTANCE = new ErrorFilter();

	private ErrorFilter() {
	}

	public boolean shouldIgnore(Throwable throwable) {
		return throwable instanceof IOException || throwable instanceof InterruptedException;
	}
}
