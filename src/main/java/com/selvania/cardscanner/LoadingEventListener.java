package com.selvania.cardscanner;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Loading events of the card web frames.
 */
@Keep
public interface LoadingEventListener
{
    /**
     * The frame reached its cancel URL.
     */
    void onCancelled();

    /**
     * The frame cannot be used, for the given reason.
     */
    void onFailLoading(LoadingError loadingError);

    /**
     * A page of the frame finished loading.
     */
    void onFinishLoading();

    /**
     * The frame reached its success URL; the map holds that URL's query parameters.
     */
    void onFinishWithParameters(Map<String, String> parameters);
}
