package app.api;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import app.mapper.ApiErrorInterceptor;
import app.mapper.NetworkSession;
import backend.Environment;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vault.CardVaultApi;

/**
 * The app's API client: one OkHttp client (session cookie, client headers, error reporting through
 * ApiErrorInterceptor) behind the Retrofit interfaces. Calls run on the io scheduler. Set up once
 * by SelvaniaApplication through initialize(); clearSession() logs the client out.
 */
public class ApiService implements NetworkSession {

    /**
     * Date format of the JSON dates; other ISO 8601 forms are read too.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static ApiService instance;

    private final Environment environment;
    private final SessionCookieJar cookieJar = new SessionCookieJar();

    private final UserApi userApi;
    private final LoyaltyApi loyaltyApi;
    private final ReceiptApi receiptApi;
    private final DirectoryApi directoryApi;
    private final MerchantApi merchantApi;
    private final AccountApi accountApi;
    private final CardVaultApi cardVaultApi;

    private ApiService(Application application, Environment environment) {
        this.environment = environment;
        cookieJar.attach(application);
        Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

        String baseUrl = HttpUrl.get(environment.getBaseUrl() + "/").toString();
        String vaultUrl = HttpUrl.get(environment.getVaultUrl() + "/").toString();

        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(new ClientInterceptor(environment, baseUrl, vaultUrl))
                .addInterceptor(ApiErrorInterceptor.Companion.getInstance())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        Retrofit vault = retrofit.newBuilder().baseUrl(vaultUrl).build();

        userApi = retrofit.create(UserApi.class);
        loyaltyApi = retrofit.create(LoyaltyApi.class);
        receiptApi = retrofit.create(ReceiptApi.class);
        directoryApi = retrofit.create(DirectoryApi.class);
        merchantApi = retrofit.create(MerchantApi.class);
        accountApi = retrofit.create(AccountApi.class);
        cardVaultApi = vault.create(CardVaultApi.class);
    }

    /**
     * Builds the client on the first call. A later call for the same environment (a new
     * Application instance) keeps the client and reloads the session from that application's
     * storage, so API objects handed out earlier stay valid.
     */
    public static synchronized void initialize(Application application, Environment environment) {
        if (instance == null || instance.environment != environment) {
            instance = new ApiService(application, environment);
        } else {
            instance.cookieJar.attach(application);
        }
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ApiService.initialize has not been called");
        }
        return instance;
    }

    /**
     * Forgets the session: the next calls are anonymous until the user logs in again.
     */
    @Override
    public void clearSession() {
        cookieJar.clear();
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public LoyaltyApi getLoyaltyApi() {
        return loyaltyApi;
    }

    public ReceiptApi getReceiptApi() {
        return receiptApi;
    }

    public DirectoryApi getDirectoryApi() {
        return directoryApi;
    }

    public MerchantApi getMerchantApi() {
        return merchantApi;
    }

    /**
     * Same as getMerchantApi(): merchants, countries and numbering plans are the shared data.
     */
    public MerchantApi getSharedDataApi() {
        return merchantApi;
    }

    @Deprecated
    public AccountApi getAccountApi() {
        return accountApi;
    }

    public CardVaultApi getCardVaultApi() {
        return cardVaultApi;
    }
}
