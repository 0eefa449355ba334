package com.selvania.cardscanner;

import androidx.annotation.Keep;

/**
 * Reasons passed to {@link LoadingEventListener#onFailLoading(LoadingError)}.
 */
@Keep
public enum LoadingError
{
    /**
     * A required fragment argument is missing.
     */
    MISSING_EXTRA_PARAMETER,
    /**
     * The device is rooted.
     */
    ROOTED,
    /**
     * The scanned card data is not in the expected form, so it is not injected into the page.
     */
    TAMPERING,
    /**
     * The frame page could not be loaded.
     */
    PAGE_LOAD_FAILED
}
