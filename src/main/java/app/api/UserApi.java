package app.api;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.api.model.ApiResult;
import com.selvania.core.network.model.AppMessageDTO;
import com.selvania.core.network.model.CardDTO;
import com.selvania.core.network.model.LoyaltyCardDTO;
import com.selvania.core.network.model.UserDTO;
import com.selvania.core.network.wrapper.AuthenticateBody;
import com.selvania.core.network.wrapper.AuthenticateResponse;
import com.selvania.core.network.wrapper.CreateCardTokenResponse;
import com.selvania.core.network.wrapper.CreateUserBody;
import com.selvania.core.network.wrapper.CreateUserResponse;
import com.selvania.core.network.wrapper.SaveUserBody;
import com.selvania.core.network.wrapper.ValidateAuthBody;
import com.selvania.core.network.wrapper.ValidateAuthResponse;
import com.selvania.core.network.wrapper.VerifyPhoneBody;
import com.selvania.core.network.wrapper.VerifyPhoneResponse;
import com.selvania.signup.model.AvailabilityResult;
import com.selvania.user.model.CardFrameConfig;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Account, login, sign-up and card calls of the current app. The session is a cookie that the
 * server sets on a successful login (validateAuth code 0) or sign-up (verifyNewUser).
 */
public interface UserApi {

    //region Login and sign-up
    /**
     * Starts a login: the server sends an OTP to the phone or e-mail behind the username.
     */
    @POST("v1/auth/authenticate")
    Single<AuthenticateResponse> authenticate(@Body AuthenticateBody body);

    /**
     * Completes a login with the OTP (or, after code 15, with the last four digits of a card).
     */
    @POST("v1/auth/validate")
    Single<ValidateAuthResponse> validateAuth(@Body ValidateAuthBody body);

    /**
     * Creates a user for a phone number and sends it an OTP.
     */
    @POST("v1/users")
    Single<CreateUserResponse> createUser(@Body CreateUserBody body);

    @POST("v1/users/verify/{otp}")
    Observable<VerifyPhoneResponse> verifyNewUser(@Path("otp") String otp, @Body VerifyPhoneBody body);

    @GET("v1/users/availability/{msisdn}")
    Observable<AvailabilityResult> phoneAvailable(@Path("msisdn") long msisdn);
    //endregion

    //region Account
    @GET("v1/me/state")
    Single<ApiPayloadResult<UserDTO>> verifyAccountState();

    @GET("v1/users/{userId}/cardframe")
    Observable<CardFrameConfig> cardFrameConfig(@Path("userId") String userId);

    @PUT("v1/users/{userId}")
    Completable saveUser(@Path("userId") String userId, @Body SaveUserBody body);

    /**
     * Sets a new e-mail address to confirm; the server mails a validation link.
     */
    @FormUrlEncoded
    @PUT("v1/me/email")
    Single<ApiResult> updateEmail(@Field("email") String address);

    @POST("v1/me/email/validate/{validationId}")
    Single<ApiResult> validateEmail(@Path("validationId") String validationId);

    /**
     * Starts a phone number change; the server sends an OTP to the new number.
     */
    @PUT("v1/me/phone")
    Single<ApiResult> updatePhone(@Query("msisdn") long msisdn);

    @POST("v1/me/phone/validate")
    Single<ApiResult> validatePhone(@Query("msisdn") long msisdn, @Query("otp") String otp);

    @DELETE("v1/users/{userId}")
    Single<ApiResult> delete(@Path("userId") String userId);

    @POST("v1/me/export")
    Single<ApiResult> exportUserData();

    @POST("v1/users/{userId}/devices")
    Single<ApiResult> registerDevice(@Path("userId") String userId, @Query("deviceToken") String deviceToken);

    @GET("v1/messages")
    Single<AppMessageDTO> message();
    //endregion

    //region Cards
    /**
     * A one-time token that authorizes one call to the card vault.
     */
    @POST("v1/cards/token")
    Single<CreateCardTokenResponse> createCardToken();

    @GET("v2/cards")
    Single<List<CardDTO>> getCardsV2();

    @DELETE("v2/cards/{cardId}")
    Single<ApiResult> deleteCard(@Path("cardId") String cardId);

    @GET("v1/loyaltycards")
    Single<List<LoyaltyCardDTO>> fetchLoyaltyCards();

    @DELETE("v1/loyaltycards/{cardId}")
    Single<ApiResult> deleteLoyaltyCard(@Path("cardId") int cardId);
    //endregion
}
