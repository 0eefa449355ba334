/*
 * A stateless singleton Transform that casts each input to Response and returns what
 * AsyncHelper.mapResponse produces; any other input fails the cast.
 */
package app.async;

import app.responses.Response;

import app.callbacks.Transform;

final class ResponseMapper implements Transform {
    private static final ResponseMapper instance =
            new ResponseMapper();

    private
    ResponseMapper() {
    }

    public static Transform getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object response) {
        return AsyncHelper.mapResponse((Response) response);
    }
}
