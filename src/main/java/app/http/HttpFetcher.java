/*
 * Performs a blocking HTTP GET and packs the status code and the whole body into an HttpResponse.
 * Each request carries fixed User-Agent and device id headers. Any IOException is logged and
 * returned as a response instead of being thrown.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFetcher {
    private static final Logger log = LoggerFactory.getLogger(HttpFetcher.class);

    private Proxy proxy = null;

    public HttpResponse fetch(String url) {
        // Starts at -1 so a failure before any status is read reports -1 as the status code.
        int res = -1;
        try {
            HttpURLConnection connection;
            if (proxy != null) {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection(proxy);
            } else {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
            }
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Receiptly commons-card/1.0");
            connection.setRequestProperty("X-Receiptly-deviceid", "web-v1");

            res = connection.getResponseCode();
            // For error statuses getInputStream throws, so the catch below returns the real status
            // with the exception message as body.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                StringBuilder output = new StringBuilder();
                while ((line = reader.readLine()) != null) output.append(line);
                return new HttpResponse(res, output.toString());
            }
        } catch (IOException e) {
            // The status code read so far is kept; the body carries the error message
            log.error("Exception", e);
            return new HttpResponse(res, e.getMessage());
        }
    }
}
