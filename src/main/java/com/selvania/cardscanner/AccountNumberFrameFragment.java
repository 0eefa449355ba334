/*
 * Builds a signed URL for the account-number web form and loads it into the WebView that the base
 * fragment creates, then passes the page's loading events on to a listener set from outside.
 * onCreateView first runs the root check, then reads the Environment and optional extras from the
 * arguments and fills in defaults. It signs the query values with the environment secret and
 * attaches a UrlResultWebViewClient that watches for the success URL. The wrapper listener reads
 * the listener field on each event, so a listener set later still receives later events, but the
 * root check only sees what was set before the view was created.
 */
package com.selvania.cardscanner;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

import com.scottyab.rootbeer.RootBeer;
import signing.SignatureHelper;

/**
 * Fragment that forms the UI skeleton of the iFrame embedded on the client.
 */
@Keep
public class AccountNumberFrameFragment extends WebFragment
{
    private static final String TAG = AccountNumberFrameFragment.class.getSimpleName();

    /**
     * Instance of an {@link LoadingEventListener} that will be used to forward loading events.
     */
    private LoadingEventListener mLoadingEventListener;

    /**
     * Argument keys: EXTRA_ENVIRONMENT is required and must hold an Environment, while the other
     * three are optional strings that get defaults in onCreateView.
     */
    public static final String EXTRA_ENVIRONMENT = "com.selvania.cardscanner.env";
    public static final String EXTRA_USER_ID = "com.selvania.cardscanner.userId";
    public static final String EXTRA_LANGUAGE_URL = "com.selvania.cardscanner.languageurl";
    public static final String EXTRA_CSS_URL = "com.selvania.cardscanner.cssurl";

    /**
     * Inflate this fragment with the UI with the frame.
     * If the device is rooted and no {@link LoadingEventListener} has been set then a
     * {@link RootedDeviceException} will be thrown.
     *
     * @param inflater inflater
     * @param container inflater container
     * @param savedInstanceState inflater instance state
     * @return webview
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Is this device rooted?
        if (new RootBeer(getActivity()).isRooted()) {

            // With a listener set, a rooted device is reported as ROOTED and view creation carries
            // on; only without a listener does the method throw.
            if (mLoadingEventListener != null) {
                mLoadingEventListener.onFailLoading(LoadingError.ROOTED);
            } else {
                throw new RootedDeviceException();
            }
        }

        // The base view is cast to WebView further down, so the view that WebFragment returns must
        // be a WebView or a ClassCastException follows.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Missing configuration");
        }

        // getSerializable yields null for an absent key, so the null check runs before the type
        // check to keep the two error messages distinct.
        Serializable envSerializable = args.getSerializable(EXTRA_ENVIRONMENT);
        if (envSerializable == null) {
            throw new IllegalArgumentException("Missing extra 'EXTRA_ENVIRONMENT'");
        }
        if (!(envSerializable instanceof Environment)){
            throw new IllegalArgumentException("Extra 'EXTRA_ENVIRONMENT' is not a valid type");
        }

        // Extract provided parameters
        Environment env = (Environment) envSerializable;
        String provider = env.getProvider();
        String secret = env.getSecret();
        String userId = args.getString(EXTRA_USER_ID);
        if (userId == null) {
            // Without EXTRA_USER_ID, each view creation gets a new random id, and that id is also
            // one of the signed values.
            userId = UUID.randomUUID().toString();
        }

        // Set defaults for optional parameters
        String urlEndpoint      = env.getBaseURL("/cards/url");
        String successUrl       = env.getBaseURL("/cards/complete");
        String languageUrl = args.getString(EXTRA_LANGUAGE_URL);
        if (languageUrl == null) {
            languageUrl = "https://acme.example/external/i18n/en.json";
        }
        String cssUrl = args.getString(EXTRA_CSS_URL);
        if (cssUrl == null) {
            cssUrl = "https://test.acme.example/external/bankaxept.css";
        }
        // The device id comes from the InstanceIdHolder singleton for this activity and is both
        // sent and signed.
        String deviceId = InstanceIdHolder.getInstance(getActivity()).getInstanceId();

        // The sign arguments are in a different order from the query parameters (cssUrl before
        // languageUrl), and "accountno" is signed as well as sent as type, so a change to any
        // parameter must be made in both places.
        final Uri uri = Uri.parse(urlEndpoint)
                .buildUpon()
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("id", userId)
                .appendQueryParameter("deviceid", deviceId)
                .appendQueryParameter("accepturl", successUrl)
                .appendQueryParameter("languageurl", languageUrl)
                .appendQueryParameter("cssurl", cssUrl)
                .appendQueryParameter("type", "accountno")
                .appendQueryParameter("signature", SignatureHelper.sign(secret, provider, userId, deviceId, successUrl, cssUrl, languageUrl, "accountno"))
                .build();

        final WebView webView = (WebView) view;

        webView.loadUrl(uri.toString());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the form load from the network each time instead of from cached
        // copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client always gets a non-null wrapper, which checks the fragment's listener at each
        // event, so the outer listener can be absent or replaced.
        webView.setWebViewClient(new UrlResultWebViewClient(successUrl, new LoadingEventListener() {
            @Override
            public void onCancelled()
            {
                if (mLoadingEventListener != null)
                {
                    mLoadingEventListener.onCancelled();
                }
            }

            @Override
            public void onFailLoading(LoadingError loadingError)
            {
                if (mLoadingEventListener != null) {
                    mLoadingEventListener.onFailLoading(loadingError);
                }
            }

            @Override
            public void onFinishLoading()
            {
                if (mLoadingEventListener != null) {
                    mLoadingEventListener.onFinishLoading();
                }
            }

            @Override
            public void onFinishWithParameters(Map<String, String> parameters)
            {
                // Clear the web view cache once the flow has completed
                webView.clearCache(true);

                if (mLoadingEventListener != null) {
                    mLoadingEventListener.onFinishWithParameters(parameters);
                }
            }
        }));

        return view;
    }

    /**
     * Set the {@link LoadingEventListener} to use
     *
     * @param loadingEventListener {@link LoadingEventListener} to use
     */
    public void setLoadingEventListener(LoadingEventListener loadingEventListener)
    {
        // This must be called before the view is created for a rooted device to be reported rather
        // than thrown.
        mLoadingEventListener = loadingEventListener;
    }

}
