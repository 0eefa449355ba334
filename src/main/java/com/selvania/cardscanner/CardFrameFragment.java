package com.selvania.cardscanner;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
public class CardFrameFragment extends WebFragment
{
    private static final String TAG = CardFrameFragment.class.getSimpleName();

    /**
     * Instance of an {@link LoadingEventListener} that will be used to forward loading events.
     */
    private LoadingEventListener mLoadingEventListener;

    public static final String EXTRA_ENVIRONMENT = "com.selvania.cardscanner.env";
    public static final String EXTRA_USER_ID = "com.selvania.cardscanner.userId";
    public static final String EXTRA_LANGUAGE_URL = "com.selvania.cardscanner.languageurl";
    public static final String EXTRA_CSS_URL = "com.selvania.cardscanner.cssurl";

    /**
     * Set the card number using injectable JavaScript
     *
     * @param cardNumber New card number
     */
    private void setCardNumber(String cardNumber)
    {
        WebView webView = getWebView();

        // The value is placed inside single quotes in the script. Dispatching a bubbling 'input'
        // event makes the page's input handlers react as if the value had been typed.
        webView.loadUrl("javascript:var event = new Event('input', {'bubbles': true," +
                                                                  "'cancelable': true});" +
                        "var cardNo = document.getElementById('CardNumber');" +
                        "cardNo.value='" + cardNumber + "';" +
                        "cardNo.dispatchEvent(event)");
    }

    /**
     * Set the expiry month using injectable JavaScript
     *
     * @param expiryMonth New expiry month
     */
    private void setExpiryMonth(int expiryMonth)
    {
        // Pads to two digits, e.g. 3 becomes "03" and 12 stays "12". Zero or negative values clear
        // the field instead.
        String expiryMonthString = String.format("%02d", expiryMonth);

        if (expiryMonth <= 0)
        {
            // It's not specified
            expiryMonthString = "";
        }

        WebView webView = getWebView();

        webView.loadUrl("javascript:var event = new Event('input', {'bubbles': true," +
                                                    "'cancelable': true});" +
                        "var expMonth = document.getElementById('ExpMonth');" +
                        "expMonth.value='" + expiryMonthString + "';" +
                        "expMonth.dispatchEvent(event)");
    }

    /**
     * Set the expiry year using injectable JavaScript
     *
     * @param expiryYear New expiry year
     */
    private void setExpiryYear(int expiryYear)
    {
        // Pads to at least two digits only: 7 becomes "07" and 2025 stays "2025". Zero or negative
        // values clear the field.
        String expiryYearString = String.format("%02d", expiryYear);

        if (expiryYear <= 0)
        {
            // It's not specified
            expiryYearString = "";
        }

        WebView webView = getWebView();

        webView.loadUrl("javascript:var event = new Event('input', {'bubbles': true," +
                                                                  "'cancelable': true});" +
                        "var expYear = document.getElementById('ExpYear');" +
                        "expYear.value='" + expiryYearString + "';" +
                        "expYear.dispatchEvent(event)");
    }

    /**
     * Clear any previously entered data
     */
    public void clear()
    {
        // Passing -1 hits the non-positive branch, so both expiry fields end up empty.
        setCardNumber("");
        setExpiryMonth(-1);
        setExpiryYear(-1);
    }

    /**
     * Inject in a credit card number scanned from a device camera. Using detected card information
     * to fill in the current iFrame via injected JavaScript.
     */
    public void injectCard()
    {
        Log.d(TAG, "Injecting card");
        // CardFormState is a shared singleton filled by CardScannerActivity. It is reset on every
        // path here, so a scan is injected at most once.
        CardFormState form = CardFormState.getInstance();
        if (!form.isValid()) {
            // An invalid form state is reported as TAMPERING and nothing is injected.
            if (mLoadingEventListener != null) {
                mLoadingEventListener.onFailLoading(LoadingError.TAMPERING);
            }
            // Reset the card form. Contents discarded.
            form.reset();
            return;
        }
        if (form.getText() != null) {
            setCardNumber(form.getText());
        }
        // Zero or negative month and year leave the page fields as they are rather than clearing
        // them.
        if (form.getStart() > 0) {
            setExpiryMonth(form.getStart());
        }
        if (form.getEnd() > 0) {
            setExpiryYear(form.getEnd());
        }
        // Reset the processed data
        form.reset();
    }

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

        // The environment has to arrive as a Serializable extra. A missing extra or one of another
        // type fails fast.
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
        // Without a user id, a new random UUID is made on every view creation and is then signed
        // along with the other values.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }

        // Set defaults for optional parameters
        String urlEndpoint      = env.getBaseURL("/cards/url");
        String successUrl       = env.getBaseURL("/cards/complete");
        // The cancel URL is neither sent in the query nor signed; only the WebView client uses it.
        String cancelUrl        = env.getBaseURL("/cards/cancel");
        String languageUrl = args.getString(EXTRA_LANGUAGE_URL);
        if (languageUrl == null) {
            languageUrl = "https://acme.example/external/i18n/en.json";
        }
        String cssUrl = args.getString(EXTRA_CSS_URL);
        if (cssUrl == null) {
            cssUrl = "https://test.acme.example/external/card.css";
        }
        String deviceId = InstanceIdHolder.getInstance(getActivity()).getInstanceId();

        // Unlike the account-number frame, no "type" parameter is sent or signed here. The sign
        // argument order differs from the query order, and changes must keep the two in step.
        final Uri uri = Uri.parse(urlEndpoint)
                .buildUpon()
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("id", userId)
                .appendQueryParameter("deviceid", deviceId)
                .appendQueryParameter("accepturl", successUrl)
                .appendQueryParameter("languageurl", languageUrl)
                .appendQueryParameter("cssurl", cssUrl)
                .appendQueryParameter("signature", SignatureHelper.sign(secret, provider, userId, deviceId, successUrl, cssUrl, languageUrl))
                .build();

        final WebView webView = (WebView) view;

        webView.loadUrl(uri.toString());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The wrapper reads mLoadingEventListener when each event fires, so a listener set after
        // onCreateView still receives events.
        webView.setWebViewClient(new CompletionWebViewClient(getActivity(), successUrl, cancelUrl, new LoadingEventListener() {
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
                // Injection waits for the page to finish loading, so the fields looked up by id
                // exist. Any pending scan is consumed at that point.
                injectCard();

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
        mLoadingEventListener = loadingEventListener;
    }

}
