package com.selvania.cardscanner;

import androidx.annotation.Keep;

/**
 * Thrown by the card frames on a rooted device when no {@link LoadingEventListener} is set.
 */
@Keep
public class RootedDeviceException extends RuntimeException
{
    public RootedDeviceException()
    {
        super("The card frame cannot be used on a rooted device");
    }
}
