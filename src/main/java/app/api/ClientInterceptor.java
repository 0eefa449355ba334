package app.api;

import com.selvania.common.AppSettings;

import java.io.IOException;

import backend.Environment;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the environment's current addresses (the base and vault URLs are
 * settings, read per request, so a client built earlier follows a changed setting), and tells the
 * server which app is calling: X-App-Platform, X-App-Version and, once the app has one,
 * X-App-Instance-Id.
 */
final class ClientInterceptor implements Interceptor {

    private final Environment environment;
    private final String builtBaseUrl;
    private final String builtVaultUrl;

    ClientInterceptor(Environment environment, String builtBaseUrl, String builtVaultUrl) {
        this.environment = environment;
        this.builtBaseUrl = builtBaseUrl;
        this.builtVaultUrl = builtVaultUrl;
    }

    private HttpUrl currentUrl(HttpUrl url) {
        String value = url.toString();
        // The vault is checked first: by default its URL lies under the base URL.
        String rebased = null;
        if (value.startsWith(builtVaultUrl)) {
            rebased = environment.getVaultUrl() + "/" + value.substring(builtVaultUrl.length());
        } else if (value.startsWith(builtBaseUrl)) {
            rebased = environment.getBaseUrl() + "/" + value.substring(builtBaseUrl.length());
        }
        HttpUrl parsed = rebased != null ? HttpUrl.parse(rebased) : null;
        return parsed != null ? parsed : url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .url(currentUrl(request.url()))
                .header("X-App-Platform", "android");
        AppSettings settings = AppSettings.getInstance();
        builder.header("X-App-Version", settings.getAppVersion());
        String appInstanceId = settings.getAppInstanceId();
        if (appInstanceId != null) {
            builder.header("X-App-Instance-Id", appInstanceId);
        }
        return chain.proceed(builder.build());
    }
}
