// Stand-in backend (test code): loyalty rules (points, levels, stamps, rewards, coupons) and program JSON.
package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Http.formatDate;
import static standin.Http.obj;

/**
 * What membership of a loyalty program gives, and how programs look in JSON
 * (LoyaltyProgramDTO, UserProgress).
 */
final class Loyalty {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Loyalty() {
    }

    //region Rules
    static Store.Membership subscribe(Store store, Store.User user, Store.Program program, List<Store.Card> cards) {
        Store.Membership membership = store.membership(user.userId, program.id);
        if (membership == null) {
            membership = new Store.Membership();
            membership.userId = user.userId;
            membership.programId = program.id;
            membership.memberId = "M" + store.otp(8);
            store.memberships.add(membership);
            for (Store.Campaign campaign : program.campaigns) {
                if (campaign.active && "coupon".equals(campaign.kind)) {
                    issueCoupon(store, membership, campaign);
                }
            }
        }
        for (Store.Card card : cards) {
            membership.cardIds.add(card.cardId);
        }
        return membership;
    }

    static boolean acceptsCard(Store.Program program, Store.Card card) {
        return program.cardTypes.isEmpty() || program.cardTypes.contains(card.cardTypeId);
    }

    static Store.Coupon issueCoupon(Store store, Store.Membership membership, Store.Campaign campaign) {
        Store.Coupon coupon = new Store.Coupon();
        coupon.couponId = store.newId("cpn-");
        coupon.campaignCode = campaign.code;
        coupon.name = campaign.name;
        coupon.value = campaign.couponValue;
        coupon.startDate = new Date(System.currentTimeMillis() - DAY);
        coupon.expiryDate = new Date(System.currentTimeMillis() + campaign.validityDays * DAY);
        membership.coupons.add(coupon);
        return coupon;
    }

    /**
     * A purchase at a program's merchant gives the member one point per whole amount unit, a stamp
     * on each stamp card and the amount towards each reward; a full card or reached goal issues a
     * coupon.
     */
    static void onPurchase(Store store, Store.Receipt receipt) {
        for (Store.Membership membership : store.memberships) {
            if (!membership.userId.equals(receipt.userId)) {
                continue;
            }
            Store.Program program = store.programs.get(membership.programId);
            if (program == null || !program.merchantIds.contains(receipt.merchantId)) {
                continue;
            }
            int amount = (int) Math.floor(receipt.total());
            Store.Level before = level(program, membership.points);
            membership.points += amount;
            if (level(program, membership.points) != before) {
                membership.levelStart = new Date();
            }
            for (Store.Campaign campaign : program.campaigns) {
                if (!campaign.active) {
                    continue;
                }
                int add = "stamp_card".equals(campaign.kind) ? 1 : "reward".equals(campaign.kind) ? amount : 0;
                if (add == 0) {
                    continue;
                }
                int progress = membership.progress.getOrDefault(campaign.code, 0) + add;
                while (campaign.goal > 0 && progress >= campaign.goal) {
                    issueCoupon(store, membership, campaign);
                    progress -= campaign.goal;
                }
                membership.progress.put(campaign.code, progress);
            }
        }
    }

    static Store.Level level(Store.Program program, int points) {
        Store.Level current = program.levels.isEmpty() ? null : program.levels.get(0);
        for (Store.Level level : program.levels) {
            if (points >= level.minPoints) {
                current = level;
            }
        }
        return current;
    }

    static Store.Level nextLevel(Store.Program program, Store.Level level) {
        int index = program.levels.indexOf(level);
        return index >= 0 && index + 1 < program.levels.size() ? program.levels.get(index + 1) : level;
    }

    static Store.Coupon usableCoupon(Store.Membership membership, String couponId) {
        Date now = new Date();
        for (Store.Coupon coupon : membership.coupons) {
            if (coupon.couponId.equals(couponId) && !coupon.redeemed
                    && !now.before(coupon.startDate) && now.before(coupon.expiryDate)) {
                return coupon;
            }
        }
        return null;
    }
    //endregion

    //region JSON
    /**
     * UserProgress: {level: LevelProgress, coupons: [CouponProgress]}.
     */
    static Map<String, Object> progressJson(Store.Program program, Store.Membership membership) {
        Store.Level level = level(program, membership.points);
        Map<String, Object> levelJson = null;
        if (level != null) {
            Store.Level next = nextLevel(program, level);
            levelJson = obj(
                    "level", level.code,
                    "startDate", formatDate(membership.levelStart),
                    "discount", level.discount,
                    "points", membership.points,
                    "nextLevel", next.code,
                    "nextLevelDiscount", next.discount,
                    "progressGoal", next == level ? Math.max(membership.points, 1) : next.minPoints);
        }
        List<Object> coupons = new ArrayList<>();
        Date now = new Date();
        for (Store.Campaign campaign : program.campaigns) {
            if (!campaign.active) {
                continue;
            }
            List<Object> issued = new ArrayList<>();
            for (Store.Coupon coupon : membership.coupons) {
                if (coupon.campaignCode.equals(campaign.code) && !coupon.redeemed && now.before(coupon.expiryDate)) {
                    issued.add(obj(
                            "couponId", coupon.couponId,
                            "couponName", coupon.name,
                            "startDate", formatDate(coupon.startDate),
                            "expiryDate", formatDate(coupon.expiryDate),
                            "campaignCode", campaign.code,
                            "campaignName", campaign.name,
                            "useCount", coupon.useCount,
                            "value", coupon.value));
                }
            }
            coupons.add(obj(
                    "campaignCode", campaign.code,
                    "progress", membership.progress.getOrDefault(campaign.code, 0),
                    "progressGoal", campaign.goal,
                    "issuedCoupons", issued));
        }
        return obj("level", levelJson, "coupons", coupons);
    }

    private static boolean danish(String language) {
        return "da".equals(language);
    }

    private static List<Object> memberWidgets(Store store, Store.Program program, String language) {
        boolean da = danish(language);
        List<Object> widgets = new ArrayList<>();
        if (program.levels.size() > 1) {
            widgets.add(obj("type", "level",
                    "title", da ? "Dit niveau: {{levelName}}" : "Your level: {{levelName}}",
                    "description", da ? "{{levelDiscount}}% rabat siden {{levelDate}}" : "{{levelDiscount}}% discount since {{levelDate}}",
                    "details", obj(da ? "Niveauer" : "Levels", levelsText(program))));
            widgets.add(obj("type", "next_level",
                    "title", da ? "Næste niveau" : "Next level",
                    "nextLevelMissing", da ? "Du mangler {{missingPoints}} point til {{nextLevelName}}" : "{{missingPoints}} points to {{nextLevelName}}",
                    "nextLevelReached", da ? "Du har nået {{nextLevelName}}" : "You reached {{nextLevelName}}",
                    "nextLevelDescription", da ? "{{nextLevelDiscount}}% rabat som {{nextLevelName}}" : "{{nextLevelDiscount}}% discount as {{nextLevelName}}"));
            widgets.add(obj("type", "point",
                    "title", da ? "Dine point" : "Your points",
                    "description", da ? "Du får 1 point pr. krone" : "You get 1 point per krone"));
        }
        for (Store.Campaign campaign : program.campaigns) {
            if (!campaign.active) {
                continue;
            }
            Map<String, String> details = new LinkedHashMap<>();
            details.put(da ? "Værdi" : "Value", campaign.couponValue + " kr.");
            details.put(da ? "Gyldighed" : "Validity", campaign.validityDays + (da ? " dage" : " days"));
            switch (campaign.kind) {
                case "coupon":
                    widgets.add(obj("type", "coupon", "campaignCode", campaign.code, "title", campaign.name,
                            "description", da ? "Brug kuponen ved kassen" : "Use the coupon at the till",
                            "redeemable", true, "details", details));
                    break;
                case "stamp_card":
                    widgets.add(obj("type", "stamp_card", "campaignCode", campaign.code, "title", campaign.name,
                            "description", da ? "Et stempel pr. køb, fuldt kort giver en kupon" : "One stamp per purchase, a full card gives a coupon",
                            "details", details));
                    widgets.add(obj("type", "coupon", "campaignCode", campaign.code, "title", campaign.name,
                            "description", da ? "Din kupon for et fuldt kort" : "Your coupon for a full card",
                            "redeemable", true, "details", details));
                    break;
                case "reward":
                    widgets.add(obj("type", "reward", "campaignCode", campaign.code, "title", campaign.name,
                            "description", da ? "Et gavekort for hver " + campaign.goal + " kr." : "A gift card per " + campaign.goal + " kr.",
                            "progressDescription", "{{progress}} / " + campaign.goal,
                            "details", details));
                    widgets.add(obj("type", "coupon", "campaignCode", campaign.code, "title", campaign.name,
                            "description", da ? "Dit gavekort" : "Your gift card",
                            "redeemable", true, "details", details));
                    break;
                default:
                    break;
            }
        }
        widgets.add(obj("type", "cards", "title", da ? "Tilknyttede kort" : "Linked cards"));
        widgets.add(obj("type", "link", "title", da ? "Mere information" : "More information",
                "links", List.of(
                        obj("title", da ? "Vilkår" : "Terms", "url", termsUrl(store, program)),
                        obj("title", da ? "Om klubben" : "About the club",
                                "url", store.baseUrl + "/pages/" + language + "/club/" + program.provider))));
        return widgets;
    }

    private static String levelsText(Store.Program program) {
        StringBuilder text = new StringBuilder();
        for (Store.Level level : program.levels) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(level.name).append(" (").append(level.minPoints).append("): ").append(level.discount).append('%');
        }
        return text.toString();
    }

    static String termsUrl(Store store, Store.Program program) {
        return program.termsUrl.startsWith("/") ? store.baseUrl + program.termsUrl : program.termsUrl;
    }

    /**
     * The configuration parameters: each level's name by its code.
     */
    private static Map<String, String> levelNames(Store.Program program) {
        Map<String, String> parameters = new LinkedHashMap<>();
        for (Store.Level level : program.levels) {
            parameters.put(level.code, level.name);
        }
        return parameters;
    }

    /**
     * A promotional widget per active campaign, with the given type (none when null).
     */
    private static List<Object> campaignWidgets(Store.Program program, boolean da, String type) {
        List<Object> widgets = new ArrayList<>();
        for (Store.Campaign campaign : program.campaigns) {
            if (campaign.active) {
                widgets.add(obj("type", type, "title", campaign.name,
                        "description", (da ? "Værdi " : "Value ") + campaign.couponValue + " kr."));
            }
        }
        return widgets;
    }

    /**
     * The membership's cards that are still active.
     */
    private static List<Store.Card> memberCards(Store store, Store.Membership membership) {
        List<Store.Card> cards = new ArrayList<>();
        for (String cardId : membership.cardIds) {
            Store.Card card = store.cards.get(cardId);
            if (card != null && card.status == 0) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * LoyaltyProgramDTO as the given user sees it.
     */
    static Map<String, Object> programJson(Store store, Store.Program program, String userId) {
        Store.Membership membership = userId != null ? store.membership(userId, program.id) : null;
        Map<String, Object> configurations = new LinkedHashMap<>();
        Map<String, String> parameters = levelNames(program);
        for (String language : List.of("da", "en")) {
            configurations.put(language, obj(
                    "title", program.name,
                    "description", program.descriptions.getOrDefault(language, program.name),
                    "category", obj("type", 1, "name", program.category),
                    "promotionalWidgets", campaignWidgets(program, danish(language), null),
                    "memberWidgets", memberWidgets(store, program, language),
                    "parameters", parameters));
        }
        List<Object> memberIds = null;
        List<Object> cards = new ArrayList<>();
        Object progress = null;
        if (membership != null) {
            memberIds = List.of(obj("id", membership.memberId, "type", "card"));
            progress = progressJson(program, membership);
            for (Store.Card card : memberCards(store, membership)) {
                cards.add(obj("name", card.name, "truncatedCardNumber", card.truncatedNumber()));
            }
        }
        return obj(
                "id", program.id,
                "name", program.name,
                "provider", program.provider,
                "configurations", configurations,
                "termsUrl", termsUrl(store, program),
                "member", membership != null,
                "memberIds", memberIds,
                "activeCampaigns", program.activeCampaigns(),
                "memberProgress", progress,
                "cards", cards);
    }

    //region Legacy tab (com.selvania.loyalty.model.*)
    /**
     * Legacy LoyaltyProgram: membership, member id, the member's cards as full cards and, with a
     * language, programConfiguration in that language.
     */
    static Map<String, Object> legacyProgramJson(Store store, Store.Program program, String userId, String language) {
        Store.Membership membership = store.membership(userId, program.id);
        List<Object> cards = new ArrayList<>();
        if (membership != null) {
            for (Store.Card card : memberCards(store, membership)) {
                cards.add(Views.card(card));
            }
        }
        Map<String, Object> json = obj(
                "id", program.id,
                "provider", program.provider,
                "name", program.name,
                "maxCards", program.maxCards,
                "allowedBinRanges", program.allowedBinRanges,
                "termsUrl", termsUrl(store, program),
                "privacyUrl", store.baseUrl + "/pages/da/privacy",
                "permissionsUrl", store.baseUrl + "/pages/da/club/" + program.provider,
                "member", membership != null,
                "memberIds", membership != null ? List.of(obj("id", membership.memberId)) : null,
                "cards", cards);
        if (language != null) {
            json.put("programConfiguration", legacyConfiguration(store, program, language));
        }
        return json;
    }

    private static Map<String, Object> legacyConfiguration(Store store, Store.Program program, String language) {
        boolean da = danish(language);
        String description = program.descriptions.getOrDefault(language, program.name);
        List<Object> promotional = new ArrayList<>();
        promotional.add(obj("type", "text", "title", program.name, "description", description));
        promotional.addAll(campaignWidgets(program, da, "text"));
        List<Object> member = memberWidgets(store, program, language);
        member.add(obj("type", "externallink", "title", da ? "Find butik" : "Find a shop",
                "description", da ? "Åbn kortet" : "Open the map",
                "android-link", "geo:0,0?q=" + program.name));
        member.add(obj("type", "storelink", "title", da ? "Hent appen" : "Get the app",
                "description", "Google Play", "android-link", "com." + program.provider + ".app"));
        return obj("title", program.name, "description", description,
                "promotionalWidgets", promotional, "memberWidgets", member, "parameters", levelNames(program));
    }

    /**
     * Adds the user's cards (by external id) to a membership; one status per card as CopyCardResult
     * codes: 0 added, 1 not the user's card, 2 program full, 3 already in the program, 4 card type
     * not accepted (by type or number prefix). Creates the membership when a card is added and
     * there is none.
     */
    static List<Object> copyCards(Store store, Store.User user, Store.Program program, List<String> externalCardIds) {
        Store.Membership membership = store.membership(user.userId, program.id);
        int count = membership != null ? membership.cardIds.size() : 0;
        List<Object> statuses = new ArrayList<>();
        for (String externalCardId : externalCardIds) {
            Store.Card card = null;
            for (Store.Card candidate : store.activeCards(user.userId)) {
                if (candidate.externalCardId.equals(externalCardId)) {
                    card = candidate;
                }
            }
            int status;
            if (card == null) {
                status = 1;
            } else if (membership != null && membership.cardIds.contains(card.cardId)) {
                status = 3;
            } else if (!acceptsCard(program, card) || !binRangeAllowed(program, card)) {
                status = 4;
            } else if (count >= program.maxCards) {
                status = 2;
            } else {
                status = 0;
                membership = subscribe(store, user, program, List.of(card));
                count++;
            }
            Map<String, Object> json = card != null ? Views.card(card) : obj("externalCardId", externalCardId);
            json.put("status", status);
            statuses.add(json);
        }
        return statuses;
    }

    private static boolean binRangeAllowed(Store.Program program, Store.Card card) {
        if (program.allowedBinRanges == null || program.allowedBinRanges.isEmpty()) {
            return true;
        }
        for (String range : program.allowedBinRanges.split(",")) {
            if (card.cardNumber.startsWith(range.trim())) {
                return true;
            }
        }
        return false;
    }
    //endregion
}
