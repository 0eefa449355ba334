/*
 * Adapts a Completer and Request pair into a FailureListener: each onFailure call passes that pair
 * and the received exception to AsyncHelper.handleFailure. Instances are made only through create,
 * which returns the listener interface type.
 */
package app.async;

import app.tasks.Completer;

import app.requests.Request;

import app.callbacks.FailureListener;

final class FailureForwarder implements FailureListener {
    private final Completer completer;
    private final Request request;

    private FailureForwarder(Completer completer, Request request) {
        this.completer = completer;
        this.request = request;
    }

    public static FailureListener create(Completer completer,
                                                     Request
                                                             request) {
        return new FailureForwarder(completer, request);
    }

    @Override
    public void onFailure(Exception error) {
        AsyncHelper.handleFailure(completer, request, error);
    }
}
