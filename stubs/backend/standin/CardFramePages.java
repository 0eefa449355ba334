// Stand-in backend (test code): the legacy card frames (card form and BankAxept account-number form) the app shows in a WebView.
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.Http.ApiException;
import static standin.Http.firstOf;

/**
 * GET {@code /api/v2/scan/cards/url?provider&id&deviceid&accepturl&languageurl&cssurl[&type=accountno]&signature}
 * serves the form when the signature matches: HMAC-SHA256 (hex) keyed with the card frame secret
 * (system property kvittering.cardFrameSecret, as the app reads it) over provider, id, deviceid,
 * accepturl, cssurl, languageurl[, "accountno"] joined without separator. The form (fields
 * CardNumber, ExpMonth, ExpYear, or AccountNumber) posts to {@code /api/v2/scan/cards/submit};
 * a valid card is added to the user named by id and the frame is redirected to the accept URL with
 * cardtype, cardno (masked), expmonth, expyear (or accountno); an invalid one shows the form again
 * with its error. Cancel goes to {@code /api/v2/scan/cards/cancel}.
 */
final class CardFramePages {

    static final String SECRET_PROPERTY = "kvittering.cardFrameSecret";
    static final String DEFAULT_SECRET = "card-frame-secret";

    /** A served form: who it adds to, and where it returns. */
    private static final class Frame {
        String userId;
        String acceptUrl;
        boolean accountNumber;
    }

    private final Store store;
    private final Map<String, Frame> frames = new ConcurrentHashMap<>();

    private CardFramePages(Store store) {
        this.store = store;
    }

    static void register(Http.Router router, Store store) {
        CardFramePages pages = new CardFramePages(store);
        router.route("GET", "/api/v2/scan/cards/url", pages::form);
        router.route("POST", "/api/v2/scan/cards/submit", pages::submit);
        router.route("GET", "/api/v2/scan/cards/complete", call -> call.html(Pages.page("Kort tilføjet", "Kortet er tilføjet.")));
        router.route("GET", "/api/v2/scan/cards/cancel", call -> call.html(Pages.page("Annulleret", "Intet kort blev tilføjet.")));
        router.route("GET", "/external/card.css", call -> call.bytes("text/css; charset=utf-8",
                "body{font-family:sans-serif}.error{color:#c00}".getBytes(StandardCharsets.UTF_8)));
        router.route("GET", "/external/i18n/{lang}", call -> call.json(texts(call.param("lang").replace(".json", ""))));
    }

    static Map<String, Object> texts(String lang) {
        boolean danish = "da".equals(lang);
        return Http.obj(
                "title", danish ? "Tilføj kort" : "Add card",
                "cardNumber", danish ? "Kortnummer" : "Card number",
                "expiry", danish ? "Udløb (MM/ÅÅ)" : "Expiry (MM/YY)",
                "accountNumber", danish ? "Kontonummer" : "Account number",
                "submit", danish ? "Gem" : "Save",
                "cancel", danish ? "Annuller" : "Cancel");
    }

    static String sign(String secret, String... values) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder message = new StringBuilder();
            for (String value : values) {
                message.append(value != null ? value : "");
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void form(Http.Call call) {
        boolean accountNumber = "accountno".equals(call.query("type"));
        String provider = call.requireQuery("provider");
        String id = call.requireQuery("id");
        String acceptUrl = call.requireQuery("accepturl");
        String expected = sign(secret(), provider, id, call.query("deviceid"), acceptUrl, call.query("cssurl"), call.query("languageurl"),
                accountNumber ? "accountno" : null);
        if (!expected.equals(call.query("signature"))) {
            throw new ApiException(403, "Bad signature");
        }
        if (store.user(id) == null) {
            throw Http.notFound("No user " + id);
        }
        Frame frame = new Frame();
        frame.userId = id;
        frame.acceptUrl = acceptUrl;
        frame.accountNumber = accountNumber;
        String frameId = store.token();
        frames.put(frameId, frame);
        call.html(page(frameId, frame, call.query("cssurl"), null));
    }

    private static String page(String frameId, Frame frame, String cssUrl, String error) {
        String fields = frame.accountNumber
                ? "<input id=\"AccountNumber\" name=\"AccountNumber\" inputmode=\"numeric\">"
                : "<input id=\"CardNumber\" name=\"CardNumber\" inputmode=\"numeric\">"
                + "<input id=\"ExpMonth\" name=\"ExpMonth\" inputmode=\"numeric\">"
                + "<input id=\"ExpYear\" name=\"ExpYear\" inputmode=\"numeric\">";
        String html = (cssUrl != null ? "<link rel=\"stylesheet\" href=\"" + Pages.escape(cssUrl) + "\">" : "")
                + (error != null ? "<p class=\"error\">" + Pages.escape(error) + "</p>" : "")
                + "<form id=\"CardForm\" method=\"post\" action=\"/api/v2/scan/cards/submit\">"
                + "<input type=\"hidden\" name=\"frame\" value=\"" + frameId + "\">" + fields
                + "<button type=\"submit\">OK</button></form><a href=\"/api/v2/scan/cards/cancel\">Cancel</a>";
        return Pages.page(frame.accountNumber ? "Kontonummer" : "Tilføj kort", "", html);
    }

    private static String secret() {
        return System.getProperty(SECRET_PROPERTY, DEFAULT_SECRET);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static Integer number(String text) {
        try {
            return text != null ? Integer.valueOf(text.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private void submit(Http.Call call) throws Exception {
        Map<String, List<String>> form = call.form();
        String frameId = firstOf(form, "frame");
        Frame frame = frameId != null ? frames.get(frameId) : null;
        if (frame == null) {
            throw new ApiException(410, "The card form has expired");
        }
        if (frame.accountNumber) {
            String account = String.valueOf(firstOf(form, "AccountNumber")).replaceAll("[\\s.]", "");
            if (!account.matches("[0-9]{11}")) {
                call.html(page(frameId, frame, null, "Kontonummeret skal have 11 cifre"));
                return;
            }
            frames.remove(frameId);
            Store.Card card = store.addCard(frame.userId, account, null, null, true);
            call.redirect(frame.acceptUrl + "?accountno=" + encode("XXXXXXX" + card.lastFour()));
            return;
        }
        String number = String.valueOf(firstOf(form, "CardNumber")).replaceAll("\\s", "");
        Integer month = number(firstOf(form, "ExpMonth"));
        Integer year = number(firstOf(form, "ExpYear"));
        if (year != null && year < 100) {
            year += 2000;
        }
        String error = null;
        if (!number.matches("[0-9]{12,19}") || !luhn(number)) {
            error = "Ugyldigt kortnummer";
        } else if (month == null || year == null || month < 1 || month > 12) {
            error = "Ugyldig udløbsdato";
        } else if (YearMonth.of(year, month).isBefore(YearMonth.now())) {
            error = "Kortet er udløbet";
        }
        if (error != null) {
            call.html(page(frameId, frame, null, error));
            return;
        }
        frames.remove(frameId);
        Store.Card card = store.addCard(frame.userId, number, month, year, false);
        call.redirect(frame.acceptUrl + "?cardtype=" + card.cardTypeId + "&cardno=" + encode(card.truncatedNumber())
                + "&expmonth=" + month + "&expyear=" + year);
    }
}
