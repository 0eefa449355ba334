package app.api;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.api.model.ApiResult;
import com.selvania.signup.model.AvailabilityResult;
import com.selvania.user.model.Card;
import com.selvania.user.model.CardFrameConfig;
import com.selvania.user.model.LoyaltyCardDeprecated;
import com.selvania.user.model.Password;
import com.selvania.user.model.User;
import com.selvania.user.model.UserCredentials;
import com.selvania.user.model.Username;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The legacy account API (password login, legacy sign-up and profile screens). Results carry
 * call-specific codes: login codes are LoginStatus values, password calls answer 406 with a
 * PasswordResult code, password reset answers 412 with a ResetPasswordResult code.
 */
@Deprecated
public interface AccountApi {

    //region Login
    /**
     * Password login; on success the server sets the session cookie.
     */
    @POST("api/login")
    Observable<ApiPayloadResult<User>> login(@Body UserCredentials credentials);

    @GET("api/login/status")
    Observable<ApiPayloadResult<User>> getLoginStatus();

    /**
     * Renews the session of a stored user on a device it registered.
     */
    @POST("api/login/stored")
    Observable<ApiResult> loginWithStoredCredentials(@Query("userId") String userId, @Query("deviceToken") String deviceToken);
    //endregion

    //region Password
    @POST("api/password/reset")
    Observable<ApiResult> resetPassword(@Body Username username);

    @PUT("api/password")
    Observable<ApiResult> changePassword(@Body Password password);

    @PUT("api/password/{code}")
    Observable<ApiResult> changePasswordWithCode(@Path("code") String code, @Body Password password);

    /**
     * Sends an e-mail validation link again.
     */
    @POST("api/verification")
    Observable<ApiResult> sendVerification(@Query("email") String email);
    //endregion

    //region Users
    /**
     * Creates a user; the server sends an OTP to its phone number.
     */
    @POST("api/users")
    Observable<User> createUser(@Body User user);

    @PUT("api/users/{userId}")
    Observable<User> updateUser(@Path("userId") String userId, @Body User user);

    @GET("api/users/{userId}")
    Observable<User> getCurrentUser(@Path("userId") String userId);

    @POST("api/users/refresh")
    Observable<User> refreshUser(@Body User user);

    /**
     * Admin only.
     */
    @GET("api/users/search")
    Observable<List<User>> searchUsers(@Query("q") String search);

    @GET("api/users/available/{msisdn}")
    Observable<AvailabilityResult> isUserIdAvailable(@Path("msisdn") Long msisdn);

    @GET("api/usernames/{username}/available")
    Observable<AvailabilityResult> checkUsernameAvailability(@Path("username") String username);

    @POST("api/usernames/{username}/validate")
    Observable<ApiResult> validateUsername(@Path("username") String username);

    /**
     * Sends a new OTP to the user's phone number.
     */
    @POST("api/users/{userId}/code")
    Observable<ApiResult> requestCode(@Path("userId") String userId);

    @POST("api/users/{msisdn}/validate")
    Observable<ApiResult> validatePhone(@Path("msisdn") Long msisdn, @Query("code") String code);

    @PUT("api/users/email")
    Observable<ApiResult> changeEmail(@Query("email") String email);

    @PUT("api/users/phone")
    Observable<ApiResult> changePhone(@Query("msisdn") Long msisdn);

    @POST("api/users/deletion")
    Observable<ApiResult> requestAccountDeletion(@Query("email") String email);
    //endregion

    //region Cards
    @GET("api/cards")
    Observable<List<Card>> getCards();

    @DELETE("api/cards/{cardId}")
    Observable<ApiResult> deleteCard(@Path("cardId") Long cardId);

    @PUT("api/cards/{cardId}")
    Observable<ApiResult> updateCard(@Path("cardId") Long cardId, @Query("cardNumber") String cardNumber);

    @GET("api/loyaltycards")
    Observable<List<LoyaltyCardDeprecated>> getLoyaltyCards();

    @DELETE("api/loyaltycards/{cardId}")
    Observable<ApiResult> removeLoyaltyCard(@Path("cardId") Long cardId);

    @GET("api/users/{userId}/bankaxept")
    Observable<CardFrameConfig> isShowBankAxept(@Path("userId") String userId);
    //endregion
}
