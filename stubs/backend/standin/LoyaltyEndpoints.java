// Stand-in backend (test code): loyalty programs, memberships, progress and coupon redemption (LoyaltyApi).
package standin;

import java.util.ArrayList;
import java.util.List;

import static standin.Http.notFound;
import static standin.Http.obj;
import static standin.Http.result;

/**
 * Programs as the calling user sees them, subscribing with all the user's payment cards
 * (statuses per card: 0 subscribed, 4 card type not accepted), progress and coupons.
 */
final class LoyaltyEndpoints {

    private final Store store;

    private LoyaltyEndpoints(Store store) {
        this.store = store;
    }

    static void register(Http.Router router, Store store) {
        LoyaltyEndpoints endpoints = new LoyaltyEndpoints(store);
        router.route("GET", "/v1/loyalty/programs", endpoints::programs);
        router.route("GET", "/v1/loyalty/programs/{provider}", endpoints::program);
        router.route("GET", "/v1/loyalty/programs/{provider}/members/{memberId}/progress", endpoints::progress);
        router.route("POST", "/v1/loyalty/programs/{programId}/subscription", endpoints::subscribe);
        router.route("DELETE", "/v1/loyalty/programs/{programId}/subscription", endpoints::unsubscribe);
        router.route("POST", "/v1/loyalty/programs/{provider}/coupons/{couponId}/redeem", endpoints::redeem);
        router.route("GET", "/api/loyalty/programs", endpoints::legacyPrograms);
        router.route("GET", "/api/loyalty/programs/{provider}", endpoints::legacyProgram);
        router.route("POST", "/api/loyalty/programs/{programId}/cards/copy", endpoints::copyCards);
        router.route("POST", "/api/loyalty/programs/{programId}/cards", endpoints::addCards);
        router.route("DELETE", "/api/loyalty/programs/{programId}/cards/{externalCardId}", endpoints::deleteCard);
    }

    //region Legacy tab
    private void legacyPrograms(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        List<Object> programs = new ArrayList<>();
        for (Store.Program program : store.programs.values()) {
            programs.add(Loyalty.legacyProgramJson(store, program, user.userId, null));
        }
        call.json(programs);
    }

    private void legacyProgram(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(Loyalty.legacyProgramJson(store, programByProvider(call), user.userId, call.query("language")));
    }

    private static List<String> externalCardIds(Http.Call call) throws java.io.IOException {
        List<String> ids = new ArrayList<>();
        com.google.gson.JsonElement body = com.google.gson.JsonParser.parseString(call.bodyText());
        if (!body.isJsonArray()) {
            throw Http.badRequest("JSON array of external card ids expected");
        }
        for (com.google.gson.JsonElement id : body.getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /**
     * Signs the user up with the given cards: code 2 for a member already, 1 for no cards, else 0
     * with one status per card (the membership exists once a card was added).
     */
    private void copyCards(Http.Call call) throws java.io.IOException {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programById(call);
        List<String> ids = externalCardIds(call);
        if (store.membership(user.userId, program.id) != null) {
            call.json(result(2));
            return;
        }
        if (ids.isEmpty()) {
            call.json(result(1));
            return;
        }
        call.json(obj("code", 0, "payload", obj("statuses", Loyalty.copyCards(store, user, program, ids))));
    }

    /**
     * Adds cards to the user's membership: code 1 for no membership, else 0 with one status per card.
     */
    private void addCards(Http.Call call) throws java.io.IOException {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programById(call);
        List<String> ids = externalCardIds(call);
        if (store.membership(user.userId, program.id) == null) {
            call.json(result(1));
            return;
        }
        call.json(obj("code", 0, "payload", obj("statuses", Loyalty.copyCards(store, user, program, ids))));
    }

    private void deleteCard(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programById(call);
        Store.Membership membership = store.membership(user.userId, program.id);
        boolean removed = false;
        if (membership != null) {
            for (Store.Card card : store.cards.values()) {
                if (card.userId.equals(user.userId) && card.externalCardId.equals(call.param("externalCardId"))) {
                    removed = membership.cardIds.remove(card.cardId);
                }
            }
        }
        call.json(result(removed ? 0 : 1));
    }
    //endregion

    private void programs(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        List<Object> programs = new ArrayList<>();
        for (Store.Program program : store.programs.values()) {
            programs.add(Loyalty.programJson(store, program, user.userId));
        }
        call.json(programs);
    }

    private Store.Program programByProvider(Http.Call call) {
        Store.Program program = store.programByProvider(call.param("provider"));
        if (program == null) {
            throw notFound("No program " + call.param("provider"));
        }
        return program;
    }

    private Store.Program programById(Http.Call call) {
        Store.Program program;
        try {
            program = store.programs.get(Integer.parseInt(call.param("programId")));
        } catch (NumberFormatException e) {
            program = null;
        }
        if (program == null) {
            throw notFound("No program " + call.param("programId"));
        }
        return program;
    }

    private void program(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(Loyalty.programJson(store, programByProvider(call), user.userId));
    }

    private void progress(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programByProvider(call);
        Store.Membership membership = store.membership(user.userId, program.id);
        if (membership == null || !membership.memberId.equals(call.param("memberId"))) {
            throw notFound("No membership " + call.param("memberId"));
        }
        call.json(Loyalty.progressJson(program, membership));
    }

    private void subscribe(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programById(call);
        List<Store.Card> cards = store.activeCards(user.userId);
        if (cards.isEmpty()) {
            call.json(obj("code", 1));
            return;
        }
        List<Store.Card> accepted = new ArrayList<>();
        List<Object> statuses = new ArrayList<>();
        for (Store.Card card : cards) {
            boolean ok = Loyalty.acceptsCard(program, card);
            if (ok) {
                accepted.add(card);
            }
            statuses.add(obj("externalCardId", card.externalCardId, "status", ok ? 0 : 4));
        }
        if (accepted.isEmpty()) {
            call.json(obj("code", 1, "payload", obj("statuses", statuses)));
            return;
        }
        Loyalty.subscribe(store, user, program, accepted);
        call.json(obj("code", 0, "payload", obj("statuses", statuses)));
    }

    private void unsubscribe(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programById(call);
        Store.Membership membership = store.membership(user.userId, program.id);
        if (membership == null) {
            call.json(result(1));
            return;
        }
        store.memberships.remove(membership);
        call.json(result(0));
    }

    private void redeem(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Program program = programByProvider(call);
        Store.Membership membership = store.membership(user.userId, program.id);
        Store.Coupon coupon = membership != null ? Loyalty.usableCoupon(membership, call.param("couponId")) : null;
        if (coupon == null) {
            call.json(result(1));
            return;
        }
        coupon.redeemed = true;
        coupon.useCount++;
        call.json(result(0));
    }
}
