// Stand-in backend (test code): payment cards, loyalty cards, the card vault and its 3-D Secure pages.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static standin.Http.ApiException;
import static standin.Http.badRequest;
import static standin.Http.obj;
import static standin.Http.result;
import static standin.Views.text;

/**
 * Cards: the user's list, card tokens, and the vault that takes new cards encrypted with its
 * public key. Vault answers: status 0 accepted, 2 duplicate, 6 3-D Secure needed (enrollmentUrl,
 * a page that links to accept and decline; accepting activates the card and redirects to the
 * app's scaAcceptURL, declining drops it and redirects to scaDeclineURL).
 */
final class CardEndpoints {

    private final Store store;

    private CardEndpoints(Store store) {
        this.store = store;
    }

    static void register(Http.Router router, Store store) {
        CardEndpoints endpoints = new CardEndpoints(store);
        router.route("POST", "/v1/cards/token", endpoints::createCardToken);
        router.route("GET", "/v2/cards", call -> cards(store, call));
        router.route("DELETE", "/v2/cards/{cardId}", endpoints::deleteCard);
        router.route("GET", "/v1/loyaltycards", endpoints::loyaltyCards);
        router.route("DELETE", "/v1/loyaltycards/{cardId}", endpoints::deleteLoyaltyCard);
        router.route("POST", "/vault/v1/cards", endpoints::vaultAddCard);
        router.route("GET", "/vault/sca/{enrollmentId}", endpoints::enrollmentPage);
        router.route("GET", "/vault/sca/{enrollmentId}/accept", call -> endpoints.completeEnrollment(call, true));
        router.route("GET", "/vault/sca/{enrollmentId}/decline", call -> endpoints.completeEnrollment(call, false));
        router.route("GET", "/sca-android-accept", call -> call.html(Pages.page("Kort godkendt", "Dit kort er tilføjet.")));
        router.route("GET", "/sca-android-declined", call -> call.html(Pages.page("Kort afvist", "Dit kort blev ikke tilføjet.")));
    }

    private void createCardToken(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        String token = store.token();
        store.cardTokens.put(token, user.userId);
        call.json(obj("token", token));
    }

    static void cards(Store store, Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        List<Object> cards = new ArrayList<>();
        for (Store.Card card : store.activeCards(user.userId)) {
            cards.add(Views.card(card));
        }
        call.json(cards);
    }

    static boolean removeCard(Store store, String userId, String cardId) {
        Store.Card card = store.cards.get(cardId);
        if (card == null || !card.userId.equals(userId)) {
            return false;
        }
        store.cards.remove(cardId);
        for (Store.Membership membership : store.memberships) {
            membership.cardIds.remove(cardId);
        }
        return true;
    }

    private void deleteCard(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(result(removeCard(store, user.userId, call.param("cardId")) ? 0 : 1));
    }

    static List<Object> loyaltyCards(Store store, String userId) {
        List<Object> cards = new ArrayList<>();
        for (Store.LoyaltyCard card : store.loyaltyCards.values()) {
            if (card.userId.equals(userId)) {
                cards.add(obj("id", card.id, "reference", card.reference, "merchantId", card.merchantId));
            }
        }
        return cards;
    }

    private void loyaltyCards(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(loyaltyCards(store, user.userId));
    }

    static boolean removeLoyaltyCard(Store store, String userId, String id) {
        Store.LoyaltyCard card;
        try {
            card = store.loyaltyCards.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return false;
        }
        if (card == null || !card.userId.equals(userId)) {
            return false;
        }
        store.loyaltyCards.remove(card.id);
        return true;
    }

    private void deleteLoyaltyCard(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(result(removeLoyaltyCard(store, user.userId, call.param("cardId")) ? 0 : 1));
    }

    private void vaultAddCard(Http.Call call) throws Exception {
        String authorization = call.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        String tokenUser = token != null ? store.cardTokens.remove(token) : null;
        if (tokenUser == null) {
            throw new ApiException(401, "A valid card token is required");
        }
        JsonObject body = call.json();
        String userId = text(body, "userId");
        if (!tokenUser.equals(userId) || store.user(userId) == null) {
            throw new ApiException(403, "The card token belongs to another user");
        }
        String data = text(body, "data");
        if (data == null) {
            throw badRequest("data is required");
        }
        JsonObject cardJson;
        try {
            cardJson = JsonParser.parseString(VaultKeys.decryptCardData(data)).getAsJsonObject();
        } catch (Exception e) {
            throw badRequest("data could not be decrypted: " + e.getMessage());
        }
        String number = text(cardJson, "cardNumber");
        number = number != null ? number.replaceAll("[^0-9]", "") : "";
        boolean bankAxept = "bankaxept".equalsIgnoreCase(text(cardJson, "cardNumberType"));
        Integer month = null;
        Integer year = null;
        if (cardJson.has("expiry") && cardJson.get("expiry").isJsonObject()) {
            JsonObject expiry = cardJson.getAsJsonObject("expiry");
            month = expiry.get("month").getAsInt();
            year = expiry.get("year").getAsInt();
            // The app sends the year as printed on the card (two digits).
            year = year < 100 ? 2000 + year : year;
        }
        if (number.length() < (bankAxept ? 11 : 12) || (!bankAxept && (month == null || month < 1 || month > 12))) {
            throw badRequest("Not a valid card");
        }
        for (Store.Card card : store.cards.values()) {
            if (card.userId.equals(userId) && card.cardNumber.equals(number) && card.status == 0) {
                call.json(obj("status", 2));
                return;
            }
        }
        Store.Card card = store.addCard(userId, number, month, year, bankAxept);
        if (!bankAxept && store.needsSca(number)) {
            card.status = 1;
            Store.ScaEnrollment enrollment = new Store.ScaEnrollment();
            enrollment.enrollmentId = store.token();
            enrollment.cardId = card.cardId;
            enrollment.acceptUrl = text(body, "scaAcceptURL");
            enrollment.declineUrl = text(body, "scaDeclineURL");
            store.enrollments.put(enrollment.enrollmentId, enrollment);
            call.json(obj("status", 6, "enrollmentUrl", store.baseUrl + "/vault/sca/" + enrollment.enrollmentId));
            return;
        }
        call.json(obj("status", 0));
    }

    private Store.ScaEnrollment enrollment(Http.Call call) {
        Store.ScaEnrollment enrollment = store.enrollments.get(call.param("enrollmentId"));
        if (enrollment == null) {
            throw Http.notFound("No such 3-D Secure enrollment");
        }
        return enrollment;
    }

    private void enrollmentPage(Http.Call call) {
        Store.ScaEnrollment enrollment = enrollment(call);
        Store.Card card = store.cards.get(enrollment.cardId);
        String base = store.baseUrl + "/vault/sca/" + enrollment.enrollmentId;
        call.html(Pages.page("3-D Secure",
                "Godkend tilføjelsen af kortet " + (card != null ? card.truncatedNumber() : "") + ".",
                "<p><a id=\"accept\" href=\"" + base + "/accept\">Godkend</a></p>"
                        + "<p><a id=\"decline\" href=\"" + base + "/decline\">Afvis</a></p>"));
    }

    /**
     * Settles an enrollment; returns the app URL to go back to.
     */
    static String complete(Store store, Store.ScaEnrollment enrollment, boolean accept) {
        if (enrollment.outcome == null) {
            enrollment.outcome = accept ? "accepted" : "declined";
            Store.Card card = store.cards.get(enrollment.cardId);
            if (card != null) {
                if (accept) {
                    card.status = 0;
                } else {
                    store.cards.remove(card.cardId);
                }
            }
        }
        return "accepted".equals(enrollment.outcome) ? enrollment.acceptUrl : enrollment.declineUrl;
    }

    private void completeEnrollment(Http.Call call, boolean accept) {
        String target = complete(store, enrollment(call), accept);
        if (target != null) {
            call.redirect(target);
        } else {
            call.html(Pages.page("3-D Secure", accept ? "Godkendt" : "Afvist"));
        }
    }
}
