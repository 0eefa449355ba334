package com.selvania.jobs.profile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does what the WebView does with the card frame page: loads the URL the fragment gave it and
 * posts the form the way the page's submit button does; the answer is either the page again (an
 * error) or a redirect, whose target the WebView hands to its WebViewClient.
 */
final class CardFrameBrowser {
    final String url;
    String page;

    CardFrameBrowser(String url) throws Exception {
        this.url = url;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) throw new AssertionError("card frame answered " + connection.getResponseCode());
        page = read(connection.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Fills the named inputs and submits; returns the redirect target, or null (page shown again). */
    String submit(Map<String, String> fields) throws Exception {
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]+)\"").matcher(page);
        Matcher frame = Pattern.compile("name=\"frame\" value=\"([^\"]+)\"").matcher(page);
        if (!action.find() || !frame.find()) throw new AssertionError("no form in " + page);
        StringBuilder body = new StringBuilder("frame=" + frame.group(1));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!page.contains("name=\"" + field.getKey() + "\"")) throw new AssertionError("no field " + field.getKey());
            body.append('&').append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(url), action.group(1)).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() == 302) return connection.getHeaderField("Location");
        page = read(connection.getInputStream());
        return null;
    }
}
