/*
 * Serializable holder for a provider name, a secret and a base URL; Serializable lets it travel
 * through the fragments' argument bundles. All three fields are mutable through setters.
 */
package com.selvania.cardscanner;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Environment implements Serializable
{
    private String provider;

    private String secret;

    private String baseURL;

    public Environment(final String provider,
                       final String secret,
                       final String baseURL)
    {
        this.provider = provider;
        this.secret = secret;
        this.baseURL = baseURL;
    }

    public String getBaseURL()
    {
        return baseURL;
    }

    public String getBaseURL(String subpath)
    {
        return baseURL + subpath;
    }

    public String getProvider()
    {
        return provider;
    }

    public String getSecret()
    {
        return secret;
    }

    public void setBaseURL(String baseURL)
    {
        this.baseURL = baseURL;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public void setSecret(String secret)
    {
        this.secret = secret;
    }
}
