package services;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.api.model.ApiResult;
import com.selvania.loyalty.model.CopyCardsResult;
import com.selvania.loyalty.model.LoyaltyCoupon;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.MemberId;
import com.selvania.loyalty.model.UserProgress;
import com.selvania.user.model.Card;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.api.LoyaltyApi;
import io.reactivex.Observable;

/**
 * The legacy loyalty screens' access to the loyalty API, in the legacy models: the program list
 * (all, or only the user's memberships), one program with its configuration in a language and the
 * member's progress, the cards of a membership, unsubscribing and coupon redemption. Each call
 * emits once; callers choose the schedulers.
 */
public class LoyaltyService {

    private static LoyaltyService instance;

    private LoyaltyService() {
    }

    public static synchronized LoyaltyService getInstance() {
        if (instance == null) {
            instance = new LoyaltyService();
        }
        return instance;
    }

    private static LoyaltyApi api() {
        return ApiService.getInstance().getLoyaltyApi();
    }

    //region Programs
    /**
     * All programs, or with showAll false only those the user is a member of.
     */
    public Observable<List<LoyaltyProgram>> getPrograms(boolean showAll) {
        return api().getLegacyPrograms()
                .map(programs -> showAll ? programs : memberPrograms(programs))
                .toObservable();
    }

    private static List<LoyaltyProgram> memberPrograms(List<LoyaltyProgram> programs) {
        List<LoyaltyProgram> result = new ArrayList<>();
        for (LoyaltyProgram program : programs) {
            if (program.isMember()) {
                result.add(program);
            }
        }
        return result;
    }

    /**
     * The program of a provider (from a link or a push message), without its configuration.
     */
    public Observable<LoyaltyProgram> getProgramByProvider(String provider) {
        return api().getLegacyProgram(provider, null).toObservable();
    }

    /**
     * The program fetched again with its configuration in the given language, and the member's
     * progress (empty progress for a non-member, so the widgets always have one).
     */
    public Observable<LoyaltyProgram> getProgramDetails(LoyaltyProgram program, String language) {
        return api().getLegacyProgram(program.getProvider(), language)
                .toObservable()
                .flatMap(details -> getUserProgress(details)
                        .map(progress -> {
                            details.setUserProgress(progress);
                            return details;
                        }));
    }

    /**
     * The member's progress in the program; empty progress when the user is no member.
     */
    public Observable<UserProgress> getUserProgress(LoyaltyProgram program) {
        MemberId memberId = program.getMemberId();
        if (!program.isMember() || memberId == null) {
            return Observable.just(new UserProgress());
        }
        return api().getUserProgress(program.getProvider(), memberId.getId()).toObservable();
    }

    public Observable<ApiResult> unsubscribe(LoyaltyProgram program) {
        return api().unSubscribe(program.getId()).toObservable();
    }
    //endregion

    //region Membership cards
    /**
     * Signs a non-member up with the given cards; the payload has one status per card.
     */
    public Observable<ApiPayloadResult<CopyCardsResult>> copyCards(LoyaltyProgram program, List<Card> cards) {
        return api().copyCards(program.getId(), externalCardIds(cards)).toObservable();
    }

    /**
     * Adds the given cards to the user's membership; the payload has one status per card.
     */
    public Observable<ApiPayloadResult<CopyCardsResult>> addCards(LoyaltyProgram program, List<Card> cards) {
        return api().addCards(program.getId(), externalCardIds(cards)).toObservable();
    }

    public Observable<ApiResult> deleteCard(LoyaltyProgram program, Card card) {
        return api().deleteCard(program.getId(), card.getExternalCardId()).toObservable();
    }

    private static List<String> externalCardIds(List<Card> cards) {
        List<String> ids = new ArrayList<>();
        for (Card card : cards) {
            ids.add(card.getExternalCardId());
        }
        return ids;
    }
    //endregion

    //region Coupons
    public Observable<ApiResult> redeemCoupon(LoyaltyProgram program, LoyaltyCoupon coupon) {
        return api().redeemCoupon(program.getProvider(), coupon.getCouponId()).toObservable();
    }
    //endregion
}
