package com.selvania.cardscanner;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * {@link UrlResultWebViewClient} that also watches for a cancel URL, reported through
 * {@link LoadingEventListener#onCancelled()}.
 */
@Keep
public class CompletionWebViewClient extends UrlResultWebViewClient
{
    private final String cancelUrl;

    /**
     * The context is the frame's activity; the client keeps no reference to it.
     */
    public CompletionWebViewClient(Context context,
                                   String successUrl,
                                   String cancelUrl,
                                   LoadingEventListener listener)
    {
        super(successUrl, listener);
        this.cancelUrl = cancelUrl;
    }

    @Override
    protected boolean handleUrl(String url)
    {
        if (super.handleUrl(url)) {
            return true;
        }
        if (matches(url, cancelUrl)) {
            if (listener != null) {
                listener.onCancelled();
            }
            return true;
        }
        return false;
    }
}
