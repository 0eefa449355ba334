package app.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.selvania.api.model.ApiError;
import com.selvania.api.model.ApiErrorType;
import com.selvania.common.SelvaniaApplication;

import dk.kvittering.R;
import notifier.ErrorNotifier;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Turns failed calls into {@link ApiError}s and gives them the app-wide handling: a permission
 * error asks for a new login (LOGIN_REQUIRED_INTENT, read by SessionActivity), an outdated app
 * gets APP_OUTDATED_INTENT, other errors show a message through ErrorNotifier.
 */
public final class ApiErrors {

    public static final String LOGIN_REQUIRED_INTENT = "LOGIN_REQUIRED_INTENT";
    public static final String APP_OUTDATED_INTENT = "APP_OUTDATED_INTENT";
    public static final String INTENT_EXTRA_API_ERROR = "INTENT_EXTRA_API_ERROR";

    private static final Gson GSON = new Gson();

    private ApiErrors() {
    }

    /**
     * Reads the error body of an HTTP error as the given type; null when there is none or it is
     * not that JSON. The body can be read once.
     */
    static <T> T readErrorBody(HttpException exception, Class<T> type) {
        Response<?> response = exception.response();
        ResponseBody body = response != null ? response.errorBody() : null;
        if (body == null) {
            return null;
        }
        try {
            return GSON.fromJson(body.string(), type);
        } catch (Exception e) {
            Timber.d(e, "Unreadable error body");
            return null;
        }
    }

    public static ApiError fromThrowable(Throwable throwable) {
        ApiError error = null;
        if (throwable instanceof HttpException) {
            error = readErrorBody((HttpException) throwable, ApiError.class);
        }
        if (error == null) {
            error = new ApiError();
        }
        error.setType(ApiErrorType.mapToError(throwable));
        if (throwable instanceof HttpException) {
            error.setStatus(((HttpException) throwable).code());
        }
        if (error.getMessage() == null && throwable != null) {
            error.setMessage(throwable.getMessage());
        }
        return error;
    }

    public static void dispatch(ApiError error) {
        Context context = SelvaniaApplication.getAppContext();
        ApiErrorType type = error.getType() != null ? error.getType() : ApiErrorType.GENERAL;
        switch (type) {
            case PERMISSION:
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(LOGIN_REQUIRED_INTENT).putExtra(INTENT_EXTRA_API_ERROR, error));
                break;
            case APP_OUTDATED:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(APP_OUTDATED_INTENT));
                break;
            case CANCELLED:
                break;
            case NETWORK:
                ErrorNotifier.getInstance().show(context.getString(R.string.api_service_error_network));
                break;
            default:
                ErrorNotifier.getInstance().show(context.getString(R.string.api_service_error_server));
                break;
        }
    }
}
