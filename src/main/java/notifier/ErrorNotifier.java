package notifier;

import java.util.Observable;

/**
 * Process-wide channel for error messages to show to the user; observers get each message
 * through getMessage when notified.
 */
public class ErrorNotifier extends Observable {
	private static final ErrorNotifier INSTANCE = new ErrorNotifier();

	private volatile String message;

	public static ErrorNotifier getInstance() {
		return INSTANCE;
	}

	public void show(String message) {
		this.message = message;
		setChanged();
		notifyObservers(message);
	}

	public String getMessage() {
		return message;
	}
}
