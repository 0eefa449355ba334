package app.api;

import com.selvania.api.model.ApiResult;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

/**
 * An {@link ApiSubscriber} for calls that answer a given HTTP status with an {@link ApiResult} in
 * the error body (406 for a rejected password, 412 for a failed reset). Both that answer and a
 * normal result go to onApiResult with their status; other failures get the usual handling.
 */
public abstract class ApiResultSubscriber extends ApiSubscriber<ApiResult> {

    private final int status;

    public ApiResultSubscriber(int status) {
        this.status = status;
    }

    protected abstract void onApiResult(ApiResult apiResult, int statusCode);

    @Override
    protected void handleResult(ApiResult result) {
        onApiResult(result, HttpURLConnection.HTTP_OK);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == status) {
            ApiResult result = ApiErrors.readErrorBody((HttpException) e, ApiResult.class);
            if (result == null) {
                result = new ApiResult();
                result.setCode(ApiResult.CODE_FAILED);
            }
            onApiResult(result, status);
            return;
        }
        super.onError(e);
    }
}
