// Stand-in backend (test code): routing, requests and responses over com.sun.net.httpserver.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * HTTP plumbing of the stand-in backend: a router with path parameters, a request/response
 * wrapper, JSON helpers and the error body format.
 */
final class Http {

    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).disableHtmlEscaping().create();

    private Http() {
    }

    static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * An ordered JSON object from key/value pairs; null values are left out when written.
     */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> result(int code) {
        return obj("code", code);
    }

    /**
     * An error the handler answers with: HTTP status plus the JSON error body.
     */
    static final class ApiException extends RuntimeException {
        final int status;
        final Object body;

        ApiException(int status, String message) {
            this(status, message, null);
        }

        /**
         * @param body sent instead of the error body when not null (e.g. an ApiResult with a code)
         */
        ApiException(int status, String message, Object body) {
            super(message);
            this.status = status;
            this.body = body;
        }
    }

    static ApiException badRequest(String message) {
        return new ApiException(400, message);
    }

    static ApiException notFound(String message) {
        return new ApiException(404, message);
    }

    interface Handler {
        void handle(Call call) throws Exception;
    }

    /**
     * One request and its response.
     */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<String>> query;
        private byte[] body;

        int status = 200;
        String contentType;
        byte[] responseBody;
        final List<String[]> responseHeaders = new ArrayList<>();

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        String param(String name) {
            return params.get(name);
        }

        String query(String name) {
            return firstOf(query, name);
        }

        String requireQuery(String name) {
            String value = query(name);
            if (value == null || value.isEmpty()) {
                throw badRequest("Missing parameter " + name);
            }
            return value;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers == null) {
                return null;
            }
            for (String header : headers) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                        return part.substring(eq + 1).trim();
                    }
                }
            }
            return null;
        }

        byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    body = readAll(in);
                }
            }
            return body;
        }

        String bodyText() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        JsonObject json() throws IOException {
            String text = bodyText();
            if (text.isBlank()) {
                throw badRequest("JSON body expected");
            }
            JsonElement element;
            try {
                element = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw badRequest("Malformed JSON: " + e.getMessage());
            }
            if (!element.isJsonObject()) {
                throw badRequest("JSON object expected");
            }
            return element.getAsJsonObject();
        }

        Map<String, List<String>> form() throws IOException {
            return parseForm(bodyText());
        }

        String requestContentType() {
            String type = header("Content-Type");
            return type != null ? type : "";
        }

        void json(Object value) {
            json(200, value);
        }

        void json(int status, Object value) {
            send(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        void html(String html) {
            send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        void bytes(String contentType, byte[] data) {
            send(200, contentType, data);
        }

        void noContent() {
            send(204, null, new byte[0]);
        }

        void redirect(String location) {
            responseHeaders.add(new String[]{"Location", location});
            send(302, "text/html; charset=utf-8", new byte[0]);
        }

        void setCookie(String value) {
            responseHeaders.add(new String[]{"Set-Cookie", value});
        }

        void send(int status, String contentType, byte[] data) {
            this.status = status;
            this.contentType = contentType;
            this.responseBody = data;
        }
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            result.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    static String firstOf(Map<String, List<String>> map, String key) {
        List<String> values = map.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String reason(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 406: return "Not Acceptable";
            case 409: return "Conflict";
            case 412: return "Precondition Failed";
            case 490: return "App Outdated";
            default: return status >= 500 ? "Internal Server Error" : "Error";
        }
    }

    /**
     * Routes requests by method and path pattern ("/v1/receipts/{receiptId}").
     */
    static final class Router implements HttpHandler {
        private static final class Route {
            final String method;
            final String[] segments;
            final Handler handler;

            Route(String method, String pattern, Handler handler) {
                this.method = method;
                this.segments = pattern.replaceAll("^/+", "").split("/");
                this.handler = handler;
            }

            /**
             * @param parts the call's path split at its slashes
             */
            boolean matches(String[] parts, Call call) {
                if (parts.length != segments.length) {
                    return false;
                }
                Map<String, String> found = new LinkedHashMap<>();
                for (int i = 0; i < parts.length; i++) {
                    String segment = segments[i];
                    if (segment.startsWith("{") && segment.endsWith("}")) {
                        if (parts[i].isEmpty()) {
                            return false;
                        }
                        found.put(segment.substring(1, segment.length() - 1), decode(parts[i]));
                    } else if (!segment.equals(parts[i])) {
                        return false;
                    }
                }
                call.params.clear();
                call.params.putAll(found);
                return true;
            }
        }

        private final List<Route> routes = new ArrayList<>();
        private final List<Consumer<Call>> filters = new ArrayList<>();
        private final List<String> log = new ArrayList<>();
        private final Object lock;

        /**
         * @param lock held while a request is handled, so handlers see and leave consistent state
         */
        Router(Object lock) {
            this.lock = lock;
        }

        void route(String method, String pattern, Handler handler) {
            routes.add(new Route(method, pattern, handler));
        }

        /**
         * Runs before every routed request; it may throw an ApiException to refuse it.
         */
        void filter(Consumer<Call> filter) {
            filters.add(filter);
        }

        List<String> log() {
            synchronized (log) {
                return new ArrayList<>(log);
            }
        }

        void clearLog() {
            synchronized (log) {
                log.clear();
            }
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Call call = new Call(exchange);
            synchronized (log) {
                log.add(call.method + " " + call.path + (exchange.getRequestURI().getRawQuery() != null
                        ? "?" + exchange.getRequestURI().getRawQuery() : ""));
            }
            try {
                String[] parts = call.path.replaceAll("^/+", "").split("/", -1);
                Route match = null;
                boolean pathKnown = false;
                for (Route route : routes) {
                    if (route.matches(parts, call)) {
                        pathKnown = true;
                        if (route.method.equals(call.method)) {
                            match = route;
                            break;
                        }
                    }
                }
                if (match == null) {
                    throw new ApiException(pathKnown ? 405 : 404, "No handler for " + call.method + " " + call.path);
                }
                synchronized (lock) {
                    for (Consumer<Call> filter : filters) {
                        filter.accept(call);
                    }
                    match.handler.handle(call);
                }
                if (call.responseBody == null) {
                    call.noContent();
                }
            } catch (ApiException e) {
                Object body = e.body != null ? e.body : obj(
                        "timestamp", formatDate(new Date()),
                        "status", e.status,
                        "error", reason(e.status),
                        "message", e.getMessage(),
                        "path", call.path);
                call.responseHeaders.clear();
                call.json(e.status, body);
            } catch (Exception e) {
                e.printStackTrace();
                call.responseHeaders.clear();
                call.json(500, obj(
                        "timestamp", formatDate(new Date()),
                        "status", 500,
                        "error", reason(500),
                        "message", String.valueOf(e),
                        "path", call.path));
            }
            write(exchange, call);
        }

        private static void write(HttpExchange exchange, Call call) throws IOException {
            for (String[] header : call.responseHeaders) {
                exchange.getResponseHeaders().add(header[0], header[1]);
            }
            if (call.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", call.contentType);
            }
            byte[] data = call.responseBody != null ? call.responseBody : new byte[0];
            boolean empty = data.length == 0;
            exchange.sendResponseHeaders(call.status, empty ? -1 : data.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
            exchange.close();
        }
    }
}
