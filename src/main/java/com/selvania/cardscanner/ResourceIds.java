package com.selvania.cardscanner;

import dk.kvittering.R;

/**
 * resource ID utility class
 */
public final class ResourceIds
{
    /**
     * Public constant for the scanner theme style id.
     */
    public static final int resourceId = R.style.SelvaniaScannerTheme;
}
