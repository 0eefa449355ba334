// Stand-in backend (test code): who is calling (session cookie) and the app version check.
package standin;

import static standin.Http.ApiException;

/**
 * The session is the cookie {@value #COOKIE}, set at login; calls that need a user without one get
 * HTTP 401.
 */
final class Auth {

    static final String COOKIE = "KVSESSION";
    private static final int MAX_AGE = 30 * 24 * 60 * 60;

    private Auth() {
    }

    static Store.User currentUser(Http.Call call, Store store) {
        String sessionId = call.cookie(COOKIE);
        String userId = sessionId != null ? store.sessions.get(sessionId) : null;
        return userId != null ? store.user(userId) : null;
    }

    static Store.User requireUser(Http.Call call, Store store) {
        Store.User user = currentUser(call, store);
        if (user == null) {
            throw new ApiException(401, "Login required");
        }
        return user;
    }

    /**
     * The caller must be the user named in the path.
     */
    static Store.User requireSelf(Http.Call call, Store store, String userId) {
        Store.User user = requireUser(call, store);
        if (!user.userId.equals(userId)) {
            throw new ApiException(403, "Not your account");
        }
        return user;
    }

    static void startSession(Http.Call call, Store store, Store.User user) {
        String sessionId = store.createSession(user);
        call.setCookie(COOKIE + "=" + sessionId + "; Path=/; Max-Age=" + MAX_AGE + "; HttpOnly");
        String appInstanceId = call.header("X-App-Instance-Id");
        if (appInstanceId != null && !appInstanceId.isEmpty()) {
            user.appInstances.add(appInstanceId);
        }
    }

    static void endSession(Http.Call call, Store store) {
        String sessionId = call.cookie(COOKIE);
        if (sessionId != null) {
            store.sessions.remove(sessionId);
        }
        call.setCookie(COOKIE + "=; Path=/; Max-Age=0");
    }

    /**
     * Refuses calls from an app older than Store.minimumAppVersion with HTTP 490.
     */
    static void checkAppVersion(Http.Call call, Store store) {
        String minimum = store.minimumAppVersion;
        String version = call.header("X-App-Version");
        if (minimum != null && version != null && Store.compareVersions(version, minimum) < 0) {
            throw new ApiException(490, "App version " + version + " is no longer supported; " + minimum + " or newer is needed");
        }
    }
}
