package com.selvania.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ApiResult} that carries a payload, and for account calls the status codes that
 * describe what the account still lacks: {"code": 0, "payload": {...}, "statusCodes": [2, 4]}.
 */
public class ApiPayloadResult<T> extends ApiResult {

    private T payload;
    private List<Integer> statusCodes;

    public ApiPayloadResult() {
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    /**
     * Never null: a response without the field gives an empty list.
     */
    public List<Integer> getStatusCodes() {
        if (statusCodes == null) {
            statusCodes = new ArrayList<>();
        }
        return statusCodes;
    }

    public void setStatusCodes(List<Integer> statusCodes) {
        this.statusCodes = statusCodes;
    }

    @Override
    public String toString() {
        return "ApiPayloadResult{code=" + getCode() + ", payload=" + payload + ", statusCodes=" + statusCodes + '}';
    }
}
