package com.selvania.api.model;

import java.io.Serializable;

/**
 * A failed API call. type is set by the client from the HTTP status or the exception; the other
 * fields come from the server's error body when it sent one:
 * {"timestamp": "2024-01-31T12:00:00+0000", "status": 401, "error": "Unauthorized", "message": "..."}.
 * The timestamp is the server's clock ("yyyy-MM-dd'T'HH:mm:ssZ"), used to spot a wrong device clock.
 */
public class ApiError implements Serializable {

    private ApiErrorType type;
    private String timestamp;
    private int status;
    private String error;
    private String message;

    public ApiError() {
    }

    public ApiErrorType getType() {
        return type;
    }

    public void setType(ApiErrorType type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiError{type=" + type + ", status=" + status + ", timestamp=" + timestamp + ", message=" + message + '}';
    }
}
