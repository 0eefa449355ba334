package com.selvania.api.model;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.HttpException;

/**
 * Basic kind of errors that may occur on calling the API
 */
public enum ApiErrorType
{
    GENERAL,
    CLIENT,
    SERVER,
    NETWORK,
    PERMISSION,
    CANCELLED,

    APP_OUTDATED;

    /**
     * Map from an HTTP status code to an {@link ApiErrorType}
     *
     * @param httpCode HTTP status code
     * @return Corresponding {@link ApiErrorType}
     */
    public static ApiErrorType mapToError(int httpCode)
    {
        // Only 401 and 403 count as permission errors and 490 as an outdated app. Every other
        // code, including other 4xx and even 2xx, is reported as SERVER.
        switch (httpCode)
        {
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return PERMISSION;

            case 490:
                return APP_OUTDATED;

            default:
                return SERVER;
        }
    }

    /**
     * Take a generic {@link Throwable} and map it to an {@link ApiErrorType}
     *
     * @param throwable Original {@link Throwable}
     * @return Corresponding {@link ApiErrorType}
     */
    public static ApiErrorType mapToError(Throwable throwable)
    {
        if (throwable instanceof HttpException)
        {
            return mapToError(((HttpException) throwable).code());
        }
        else if (throwable instanceof JsonParseException)
        {
            // JSON parse error.
            return CLIENT;
        }
        else if (throwable instanceof IOException)
        {
            // Communication error.
            return NETWORK;
        }

        // Any other throwable falls through to GENERAL, and so does null, since instanceof is
        // false for null.
        return ApiErrorType.GENERAL;
    }
}
