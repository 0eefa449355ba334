/*
 * Opens a 3-D Secure page. onCreateView checks the arguments, sets up the WebView and starts a
 * SecureUrlTask. That task POSTs the access token and optional phone number to the environment's
 * /cards/3ds endpoint off the main thread, then loads the returned URL. A CompletionWebViewClient
 * watching "/success" and "/failure" reports the outcome. That client receives the listener
 * field's value at view creation, so setLoadingEventListener must come first for it to report; the
 * task's failure path reads the field when it finishes.
 */
package com.selvania.cardscanner;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.scottyab.rootbeer.RootBeer;

@Keep
public class Card3DSecureFragment extends WebFragment
{
    private static final String TAG = Card3DSecureFragment.class.getSimpleName();

    private LoadingEventListener mLoadingEventListener;

    /**
     * A missing token is reported to the listener, if one is set, as MISSING_EXTRA_PARAMETER.
     */
    public static final String EXTRA_ACCESS_TOKEN = "com.selvania.cardscanner.accessToken";
    /**
     * This is the same key string as in the other fragments, so one argument bundle can configure
     * any of them.
     */
    public static final String EXTRA_ENVIRONMENT = "com.selvania.cardscanner.env";
    /**
     * Optional; when present, every character other than '+' and digits is removed before sending.
     */
    public static final String EXTRA_PHONE = "com.selvania.cardscanner.phone";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Is this device rooted?
        if (new RootBeer(getActivity()).isRooted()) {

            // Same as the frame fragments: with a listener set, ROOTED is reported and setup
            // continues; otherwise the method throws.
            if (mLoadingEventListener != null) {
                mLoadingEventListener.onFailLoading(LoadingError.ROOTED);
            } else {
                throw new RootedDeviceException();
            }
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Missing configuration");
        }

        String accessToken = args.getString(EXTRA_ACCESS_TOKEN);
        if (accessToken == null) {
            if (mLoadingEventListener != null) {
                // Only a report: execution goes on and the task is still started with whatever
                // token was read.
                mLoadingEventListener.onFailLoading(LoadingError.MISSING_EXTRA_PARAMETER);
            }
        }

        Serializable envSerializable = args.getSerializable(EXTRA_ENVIRONMENT);
        if (envSerializable == null) {
            throw new IllegalArgumentException("Missing extra 'EXTRA_ENVIRONMENT'");
        }
        if (!(envSerializable instanceof Environment)){
            throw new IllegalArgumentException("Extra 'EXTRA_ENVIRONMENT' is not a valid type");
        }

        String phone = args.getString(EXTRA_PHONE);

        Environment env = (Environment) envSerializable;

        final WebView webView = (WebView) view;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The listener reference is passed as it is now; a listener set later through the setter
        // never reaches this client.
        webView.setWebViewClient(new CompletionWebViewClient(getActivity(),
                "/success",
                "/failure",
                mLoadingEventListener));

        // AsyncTask runs the HTTP call in the background and delivers the resulting URL back on
        // the main thread.
        new SecureUrlTask(webView, accessToken, phone, env).execute();

        return view;
    }

    /**
     * Returns the "url" field of a 200 response's JSON body; any other status, I/O error or JSON
     * error yields null, and the connection is always disconnected.
     */
    private String get3DSecureURL(String token, String phone, Environment env)
    {
        String url = null;

        HttpURLConnection connection = null;
        BufferedWriter writer;
        BufferedReader reader;

        try
        {
            URL baseURL = new URL(env.getBaseURL("/cards/3ds"));

            connection = (HttpURLConnection) baseURL.openConnection();
            connection.setRequestProperty("Content-Type", "application/json");
            // Each phase times out after 5000 ms, and the timeout surfaces as an IOException that
            // is caught below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.connect();

            String payload = "{\"token\": \"" + token + "\"}";
            if (phone != null) {
                // Example: token "abc" with phone "+47 123-45" gives {"token": "abc",
                // "phoneNumber": "+4712345"}.
                payload = "{\"token\": \"" + token + "\", \"phoneNumber\": \"" + phone.replaceAll("[^+0-9]","") + "\"}";
            }
            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            writer.write(payload);
            writer.flush();
            // The body must be written and closed before getResponseCode, which completes the
            // request.
            writer.close();

            int responseCode = connection.getResponseCode();

            // Get the response body, whatever it is
            InputStream inputStream;
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                inputStream = connection.getInputStream();
            }
            else
            {
                // The error stream is read for non-200 codes so the body can be logged; it can be
                // null when the server sends no body.
                inputStream = connection.getErrorStream();
            }
            if (inputStream == null)
            {
                // Turning an empty reply into an IOException routes it to the catch below, so the
                // method returns null.
                throw new IOException("HTTP status code " + responseCode + " with no response body");
            }

            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String nextLine;

            StringBuilder builder = new StringBuilder();
            // readLine drops line breaks, so the lines are joined with nothing in between, which
            // does not change the JSON.
            while ((nextLine = reader.readLine()) != null)
            {
                builder.append(nextLine);
            }
            reader.close();

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                JSONObject jsonObject = new JSONObject(builder.toString());

                // A missing "url" key throws JSONException, which is caught and leaves url null.
                url = jsonObject.getString("url");
            }
            else
            {
                Log.w(TAG, "3-D Secure service returned HTTP status code: " + responseCode);
                Log.e(TAG, "Response: " + builder.toString());
            }

        }
        catch (JSONException e)
        {
            Log.e(TAG, "Cannot parse Acme 3D Secure service result");
        }
        catch (IOException e)
        {
            Log.e(TAG, "Error communicating with Acme 3D Secure service");
        }
        finally
        {
            // The connection is null only if building the URL or opening the connection failed.
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        return url;
    }

    /**
     * Set the {@link LoadingEventListener} to use
     *
     * @param loadingEventListener {@link LoadingEventListener} to use
     */
    public void setLoadingEventListener(LoadingEventListener loadingEventListener)
    {
        mLoadingEventListener = loadingEventListener;
    }

    /**
     * As an inner class it reaches the fragment's current listener when the result arrives.
     */
    private class SecureUrlTask extends AsyncTask<String, Void, String> {
        private WebView webView;
        private String token;
        private Environment environment;
        private String phone;

        public SecureUrlTask(WebView webView, String token, String phone, Environment environment) {
            this.webView = webView;
            this.token = token;
            this.environment = environment;
            this.phone = phone;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * execute() passes no arguments, so the fetch relies on the fields set in the constructor.
         */
        @Override
        protected String doInBackground(String... args) {
            // Request the 3-D Secure URL
            String resultUrl = fetchSecureUrl(args);
            return resultUrl;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String resultUrl) {
            // onPostExecute runs on the main thread, which WebView.loadUrl requires.
            loadResultUrl(resultUrl);
        }

        protected String fetchSecureUrl(String[] args) {
            return get3DSecureURL(token, phone, environment);
        }

        protected void loadResultUrl(String resultUrl) {
            // A null URL means the fetch failed, and the listener, if one is set, is told so.
            if (resultUrl != null) {
                webView.loadUrl(resultUrl);
            } else if (mLoadingEventListener != null) {
                mLoadingEventListener.onFailLoading(LoadingError.PAGE_LOAD_FAILED);
            }
        }

    };
}
