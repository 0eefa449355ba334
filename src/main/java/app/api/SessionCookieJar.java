package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the session cookie the server sets at login, in memory and in the SharedPreferences file
 * {@value #PREFERENCES} (key {@value #KEY}: a JSON list of "domain TAB Set-Cookie value"), so a
 * logged-in user stays logged in across app starts. clear() forgets it (logout).
 */
final class SessionCookieJar implements CookieJar {

    static final String PREFERENCES = "dk.kvittering.session";
    static final String KEY = "cookies";

    private final Gson gson = new Gson();
    private final List<Cookie> cookies = new ArrayList<>();
    private SharedPreferences preferences;

    /**
     * Binds the jar to an application's preferences and loads the cookies stored there.
     */
    synchronized void attach(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        cookies.clear();
        String stored = preferences.getString(KEY, null);
        if (stored == null) {
            return;
        }
        List<String> lines = gson.fromJson(stored, new TypeToken<List<String>>() {
        }.getType());
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            int tab = line.indexOf('\t');
            if (tab <= 0) {
                continue;
            }
            HttpUrl url = HttpUrl.parse("http://" + line.substring(0, tab) + "/");
            Cookie cookie = url != null ? Cookie.parse(url, line.substring(tab + 1)) : null;
            if (cookie != null && !isExpired(cookie)) {
                cookies.add(cookie);
            }
        }
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private void persist() {
        if (preferences == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (Cookie cookie : cookies) {
            lines.add(cookie.domain() + '\t' + cookie);
        }
        preferences.edit().putString(KEY, gson.toJson(lines)).apply();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        if (received.isEmpty()) {
            return;
        }
        for (Cookie cookie : received) {
            // A cookie replaces the one with the same name, domain and path; an expired one only
            // removes it (that is how a server deletes a cookie).
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            if (!isExpired(cookie)) {
                cookies.add(cookie);
            }
        }
        persist();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        boolean removed = false;
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (isExpired(cookie)) {
                iterator.remove();
                removed = true;
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        if (removed) {
            persist();
        }
        return matching;
    }

    synchronized void clear() {
        cookies.clear();
        persist();
    }
}
