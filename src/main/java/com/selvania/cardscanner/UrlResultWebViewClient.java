package com.selvania.cardscanner;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches a card frame for its success URL. When the frame navigates there, the URL's query
 * parameters go to {@link LoadingEventListener#onFinishWithParameters(Map)} and the URL itself is
 * not loaded. Finished pages and main-frame load errors are reported too. A null listener drops
 * the events.
 */
@Keep
public class UrlResultWebViewClient extends WebViewClient
{
    private final String successUrl;

    protected final LoadingEventListener listener;

    private boolean finished;

    public UrlResultWebViewClient(String successUrl, LoadingEventListener listener)
    {
        this.successUrl = successUrl;
        this.listener = listener;
    }

    /**
     * True when url is target, or a URL below it, or, for a target that is only a path (such as
     * "/success"), a URL whose path ends with it.
     */
    protected static boolean matches(String url, String target)
    {
        if (url == null || target == null) {
            return false;
        }
        if (url.startsWith(target)) {
            return true;
        }
        String path = Uri.parse(url).getPath();
        return target.startsWith("/") && path != null && path.endsWith(target);
    }

    /**
     * Handles a URL the frame is about to open; true when it is a result URL.
     */
    protected boolean handleUrl(String url)
    {
        if (matches(url, successUrl)) {
            finished = true;
            Uri uri = Uri.parse(url);
            Map<String, String> parameters = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                parameters.put(name, uri.getQueryParameter(name));
            }
            if (listener != null) {
                listener.onFinishWithParameters(parameters);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // A redirect to a result URL arrives here on some WebView versions.
        if (!finished && handleUrl(url)) {
            view.stopLoading();
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        if (!finished && listener != null) {
            listener.onFinishLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame() && listener != null) {
            listener.onFailLoading(LoadingError.PAGE_LOAD_FAILED);
        }
    }
}
