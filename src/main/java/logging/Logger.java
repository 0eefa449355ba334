package logging;

import timber.log.Timber;

/**
 * Project logging facade over Timber. Outputs are Timber trees; nothing is written until one is
 * added with addOutput.
 */
public final class Logger {

	/** One log destination; gets every entry with its priority, tag, message and throwable. */
	public abstract static class Output extends Timber.Tree {
	}

	private Logger() {
	}

	public static void addOutput(Output output) {
		Timber.plant(output);
	}

	public static void log(String format, Object... args) {
		Timber.d(format, args);
	}

	public static void debug(String format, Object... args) {
		Timber.d(format, args);
	}

	public static void info(String format, Object... args) {
		Timber.i(format, args);
	}

	public static void warn(String format, Object... args) {
		Timber.w(format, args);
	}

	public static void warn(String message, Throwable t) {
		Timber.w(t, message);
	}

	public static void error(String format, Object... args) {
		Timber.e(format, args);
	}

	public static void error(Throwable t) {
		Timber.e(t);
	}

	public static void error(Throwable t, String format, Object... args) {
		Timber.e(t, format, args);
	}

	public static void logError(Throwable t) {
		Timber.e(t);
	}

	public static void d(Throwable t) {
		Timber.d(t);
	}
}
