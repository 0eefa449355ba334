package app.api;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.api.model.ApiResult;
import com.selvania.core.network.model.LoyaltyProgramDTO;
import com.selvania.core.network.wrapper.CardProgramSubscriptionResult;
import com.selvania.loyalty.model.CopyCardsResult;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.UserProgress;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Loyalty programs (benefits), the user's memberships and coupons.
 */
public interface LoyaltyApi {

    @GET("v1/loyalty/programs")
    Single<List<LoyaltyProgramDTO>> fetchLoyaltyPrograms();

    @GET("v1/loyalty/programs/{provider}")
    Single<LoyaltyProgramDTO> getProgram(@Path("provider") String provider);

    @GET("v1/loyalty/programs/{provider}/members/{memberId}/progress")
    Single<UserProgress> getUserProgress(@Path("provider") String provider, @Path("memberId") String memberId);

    /**
     * Subscribes all the user's payment cards to a program; the payload has one status per card.
     */
    @POST("v1/loyalty/programs/{programId}/subscription")
    Single<ApiPayloadResult<CardProgramSubscriptionResult>> subscribe(@Path("programId") int programId);

    @DELETE("v1/loyalty/programs/{programId}/subscription")
    Single<ApiResult> unSubscribe(@Path("programId") int programId);

    @POST("v1/loyalty/programs/{provider}/coupons/{couponId}/redeem")
    Single<ApiResult> redeemCoupon(@Path("provider") String provider, @Path("couponId") String couponId);

    //region Legacy loyalty tab (services.LoyaltyService), legacy models
    /**
     * Programs as com.selvania.loyalty.model.LoyaltyProgram: with maxCards, allowedBinRanges,
     * privacyUrl, permissionsUrl, member, memberIds [{id}] and the member's cards as full cards.
     */
    @GET("api/loyalty/programs")
    Single<List<LoyaltyProgram>> getLegacyPrograms();

    /**
     * One program in the legacy model; with a language (null leaves the query out) it also
     * carries programConfiguration, the configuration in that language.
     */
    @GET("api/loyalty/programs/{provider}")
    Single<LoyaltyProgram> getLegacyProgram(@Path("provider") String provider, @Query("language") String language);

    /**
     * Signs the user up for a program with the given cards; one status per card.
     */
    @POST("api/loyalty/programs/{programId}/cards/copy")
    Single<ApiPayloadResult<CopyCardsResult>> copyCards(@Path("programId") int programId, @Body List<String> externalCardIds);

    /**
     * Adds cards to the user's membership; one status per card.
     */
    @POST("api/loyalty/programs/{programId}/cards")
    Single<ApiPayloadResult<CopyCardsResult>> addCards(@Path("programId") int programId, @Body List<String> externalCardIds);

    @DELETE("api/loyalty/programs/{programId}/cards/{externalCardId}")
    Single<ApiResult> deleteCard(@Path("programId") int programId, @Path("externalCardId") String externalCardId);
    //endregion
}
