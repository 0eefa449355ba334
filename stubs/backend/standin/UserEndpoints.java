// Stand-in backend (test code): login by OTP, sign-up, account, app messages and device registration (UserApi).
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Http.ApiException;
import static standin.Http.badRequest;
import static standin.Http.obj;
import static standin.Http.result;
import static standin.Views.bool;
import static standin.Views.number;
import static standin.Views.text;

/**
 * The account calls of the current app.
 */
final class UserEndpoints {

    static final int OTP_LENGTH = 4;

    private final Store store;

    private UserEndpoints(Store store) {
        this.store = store;
    }

    static void register(Http.Router router, Store store) {
        UserEndpoints endpoints = new UserEndpoints(store);
        router.route("POST", "/v1/auth/authenticate", endpoints::authenticate);
        router.route("POST", "/v1/auth/validate", endpoints::validateAuth);
        router.route("POST", "/v1/users", endpoints::createUser);
        router.route("POST", "/v1/users/verify/{otp}", endpoints::verifyNewUser);
        router.route("GET", "/v1/users/availability/{msisdn}", call -> phoneAvailable(store, call));
        router.route("GET", "/v1/me/state", endpoints::accountState);
        router.route("GET", "/v1/users/{userId}/cardframe", call -> cardFrameConfig(store, call));
        router.route("PUT", "/v1/users/{userId}", endpoints::saveUser);
        router.route("DELETE", "/v1/users/{userId}", endpoints::deleteUser);
        router.route("PUT", "/v1/me/email", endpoints::updateEmail);
        router.route("POST", "/v1/me/email/validate/{validationId}", endpoints::validateEmail);
        router.route("PUT", "/v1/me/phone", endpoints::updatePhone);
        router.route("POST", "/v1/me/phone/validate", endpoints::validatePhone);
        router.route("POST", "/v1/me/export", endpoints::exportUserData);
        router.route("POST", "/v1/users/{userId}/devices", endpoints::registerDevice);
        router.route("GET", "/v1/messages", endpoints::message);
    }

    static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at <= 1) {
            return "***" + email.substring(Math.max(at, 0));
        }
        return email.charAt(0) + "***" + email.substring(at - 1);
    }

    /**
     * AvailabilityResult of a phone number or username from the user that has it: 0 available
     * (null), 1 taken, 2 used by a merchant-created user (payload.createdBy).
     */
    static Map<String, Object> availability(Store.User user) {
        if (user == null) {
            return obj("code", "0");
        }
        if (user.createdBy != null) {
            return obj("code", "2", "payload", obj("createdBy", user.createdBy));
        }
        return obj("code", "1");
    }

    private void authenticate(Http.Call call) throws Exception {
        JsonObject body = call.json();
        String username = text(body, "username");
        if (username == null || username.isBlank()) {
            throw badRequest("username is required");
        }
        JsonObject appInstance = body.has("appInstance") && body.get("appInstance").isJsonObject()
                ? body.getAsJsonObject("appInstance") : new JsonObject();
        Store.User user = store.userByUsername(username);
        if (user == null) {
            call.json(obj("code", 1, "token", "", "otpLength", 0));
            return;
        }
        if (user.createdBy != null || user.loginBlocked) {
            call.json(obj("code", 20, "token", "", "otpLength", 0));
            return;
        }
        Store.LoginAttempt attempt = new Store.LoginAttempt();
        attempt.token = store.token();
        attempt.userId = user.userId;
        attempt.otp = store.otp(OTP_LENGTH);
        attempt.appInstanceId = text(appInstance, "appInstanceId");
        attempt.appInstanceName = text(appInstance, "appInstanceName");
        store.loginAttempts.put(attempt.token, attempt);

        int code;
        Object payload = null;
        if (username.contains("@")) {
            code = 5;
            store.sendEmail(user.email, "Din engangskode", "Din kode er " + attempt.otp, attempt.otp);
        } else if (!user.phoneValidated && user.email != null) {
            code = 6;
            payload = obj("maskedEmail", maskEmail(user.email));
            store.sendEmail(user.email, "Din engangskode", "Din kode er " + attempt.otp, attempt.otp);
        } else {
            code = 10;
            store.sendSms(user.msisdn, "Din kode er " + attempt.otp, attempt.otp);
        }
        call.json(obj("code", code, "token", attempt.token, "otpLength", OTP_LENGTH, "payload", payload));
    }

    private Map<String, Object> loginPayload(Store.User user) {
        return obj(
                "userId", user.userId,
                "name", user.name,
                "address", Views.address(user.address),
                "msisdn", user.msisdn,
                "locale", user.locale,
                "greenProfile", user.greenProfile,
                "marketingPermission", user.marketingPermission,
                "smilStudyPermission", user.smilStudyPermission,
                "admin", user.admin);
    }

    private void validateAuth(Http.Call call) throws Exception {
        JsonObject body = call.json();
        String token = text(body, "token");
        String otp = text(body, "otp");
        Store.LoginAttempt attempt = token != null ? store.loginAttempts.get(token) : null;
        Store.User user = attempt != null ? store.user(attempt.userId) : null;
        if (user == null || otp == null) {
            call.json(obj("code", 1));
            return;
        }
        List<Store.Card> cards = new ArrayList<>();
        for (Store.Card card : store.activeCards(user.userId)) {
            if (!card.bankAxept && card.expiryMonth != null) {
                cards.add(card);
            }
        }
        if ("otp".equals(attempt.stage)) {
            if (!otp.equals(attempt.otp)) {
                call.json(obj("code", 1));
                return;
            }
            boolean newDevice = attempt.appInstanceId == null || !user.appInstances.contains(attempt.appInstanceId);
            if (store.cardValidationOnNewDevice && newDevice && !cards.isEmpty()) {
                store.loginAttempts.remove(token);
                attempt.token = store.token();
                attempt.stage = "card";
                store.loginAttempts.put(attempt.token, attempt);
                List<Object> masked = new ArrayList<>();
                for (Store.Card card : cards) {
                    masked.add(Views.maskedCard(card));
                }
                call.json(obj("code", 15, "token", attempt.token, "payload", obj("maskedCards", masked)));
                return;
            }
        } else {
            boolean match = false;
            for (Store.Card card : cards) {
                match |= card.lastFour().equals(otp);
            }
            if (!match) {
                call.json(obj("code", 1));
                return;
            }
        }
        store.loginAttempts.remove(token);
        Auth.startSession(call, store, user);
        if (attempt.appInstanceId != null) {
            user.appInstances.add(attempt.appInstanceId);
        }
        call.json(obj("code", 0, "payload", loginPayload(user)));
    }

    private void createUser(Http.Call call) throws Exception {
        Long msisdn = number(call.json(), "msisdn");
        if (msisdn == null) {
            throw badRequest("msisdn is required");
        }
        Store.User user = store.userByMsisdn(msisdn);
        if (user != null && user.createdBy == null) {
            throw new ApiException(409, "A user with this phone number exists");
        }
        if (user == null) {
            for (Store.User pending : store.users.values()) {
                if (!pending.deleted && !pending.verified && msisdn.equals(pending.msisdn)) {
                    user = pending;
                }
            }
        }
        if (user == null) {
            user = store.createUser(msisdn, null, null);
            user.verified = false;
            user.phoneValidated = false;
        }
        user.signupOtp = store.otp(OTP_LENGTH);
        store.sendSms(msisdn, "Velkommen! Din kode er " + user.signupOtp, user.signupOtp);
        call.json(obj("userId", user.userId));
    }

    private void verifyNewUser(Http.Call call) throws Exception {
        JsonObject body = call.json();
        String otp = call.param("otp");
        Store.User user = store.user(text(body, "userId"));
        Long msisdn = number(body, "msisdn");
        if (user == null || user.signupOtp == null || msisdn == null || !msisdn.equals(user.msisdn)) {
            throw Http.notFound("No sign-up for this user and phone number");
        }
        if (!user.signupOtp.equals(otp)) {
            call.json(obj("code", 1));
            return;
        }
        user.signupOtp = null;
        user.verified = true;
        user.phoneValidated = true;
        user.createdBy = null;
        Boolean marketing = bool(body, "marketingPermission");
        user.marketingPermission = marketing != null && marketing;
        String locale = text(body, "locale");
        if (locale != null) {
            user.locale = locale;
        }
        Auth.startSession(call, store, user);
        Map<String, Object> response = obj("code", 0);
        response.putAll(loginPayload(user));
        call.json(response);
    }

    static void phoneAvailable(Store store, Http.Call call) {
        String digits = call.param("msisdn").replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            throw badRequest("msisdn must be a number");
        }
        call.json(availability(store.userByMsisdn(Long.parseLong(digits))));
    }

    /**
     * Status codes for what the account lacks: 2 e-mail not validated, 4 no card, 6 phone not
     * validated, 7 no e-mail, 8 no name.
     */
    static List<Integer> statusCodes(Store store, Store.User user) {
        List<Integer> codes = new ArrayList<>();
        if (user.newEmail != null) {
            codes.add(2);
        }
        if (store.activeCards(user.userId).isEmpty()) {
            codes.add(4);
        }
        if (!user.phoneValidated) {
            codes.add(6);
        }
        if (user.email == null && user.newEmail == null) {
            codes.add(7);
        }
        if (user.name == null || user.name.isBlank()) {
            codes.add(8);
        }
        return codes;
    }

    private void accountState(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(obj("code", 0, "payload", Views.userDto(store, user), "statusCodes", statusCodes(store, user)));
    }

    static void cardFrameConfig(Store store, Http.Call call) {
        Store.User user = Auth.requireSelf(call, store, call.param("userId"));
        call.json(obj("showBankAxept", user.showsBankAxept()));
    }

    private void saveUser(Http.Call call) throws Exception {
        Store.User user = Auth.requireSelf(call, store, call.param("userId"));
        JsonObject body = call.json();
        String name = text(body, "name");
        if (name != null) {
            user.name = name;
        }
        Store.Address address = Views.address(body.get("address"));
        if (address != null) {
            user.address = address;
        }
        Boolean smil = bool(body, "smilStudyPermission");
        if (smil != null) {
            user.smilStudyPermission = smil;
        }
        call.json(result(0));
    }

    private void deleteUser(Http.Call call) {
        Store.User user = Auth.requireSelf(call, store, call.param("userId"));
        user.deleted = true;
        store.endSessions(user.userId);
        store.cards.values().removeIf(card -> card.userId.equals(user.userId));
        store.memberships.removeIf(membership -> membership.userId.equals(user.userId));
        call.json(result(0));
    }

    /**
     * Sends a validation link for a new address; code 3 when another user has the address.
     */
    static int requestEmailChange(Store store, Store.User user, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw badRequest("Not an e-mail address: " + email);
        }
        Store.User other = store.userByEmail(email);
        if (other != null && other != user) {
            return 3;
        }
        user.newEmail = email;
        Store.EmailValidation validation = new Store.EmailValidation();
        validation.validationId = store.token();
        validation.userId = user.userId;
        validation.email = email;
        store.emailValidations.put(validation.validationId, validation);
        store.sendEmail(email, "Bekræft din e-mail",
                "Bekræft din e-mail: " + store.baseUrl + "/validate-email/" + validation.validationId,
                validation.validationId);
        return 0;
    }

    private void updateEmail(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        String email = Http.firstOf(call.form(), "email");
        if (email == null) {
            email = call.query("email");
        }
        call.json(result(requestEmailChange(store, user, email)));
    }

    /**
     * Uses up a validation link: its user's e-mail becomes the address it was sent to.
     *
     * @return that address, null when the link is unknown or used
     */
    static String confirmEmailChange(Store store, String validationId) {
        Store.EmailValidation validation = store.emailValidations.remove(validationId);
        Store.User user = validation != null ? store.user(validation.userId) : null;
        if (user == null) {
            return null;
        }
        user.email = validation.email;
        if (validation.email.equals(user.newEmail)) {
            user.newEmail = null;
        }
        return validation.email;
    }

    private void validateEmail(Http.Call call) {
        call.json(result(confirmEmailChange(store, call.param("validationId")) != null ? 0 : 1));
    }

    /**
     * Sends a code to a new number of the user (confirmed by confirmPhoneChange): 0, or 2 when
     * another user has the number.
     */
    static int requestPhoneChange(Store store, Store.User user, long msisdn) {
        Store.User other = store.userByMsisdn(msisdn);
        if (other != null && other != user) {
            return 2;
        }
        user.pendingMsisdn = msisdn;
        user.pendingPhoneOtp = store.otp(OTP_LENGTH);
        store.sendSms(msisdn, "Din kode er " + user.pendingPhoneOtp, user.pendingPhoneOtp);
        return 0;
    }

    private void updatePhone(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        long msisdn = Long.parseLong(call.requireQuery("msisdn").replaceAll("[^0-9]", ""));
        call.json(result(requestPhoneChange(store, user, msisdn)));
    }

    private void validatePhone(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        long msisdn = Long.parseLong(call.requireQuery("msisdn").replaceAll("[^0-9]", ""));
        call.json(result(confirmPhoneChange(user, msisdn, call.requireQuery("otp"))));
    }

    /**
     * Moves the user to the pending number when the code sent to it matches: 0, else 1.
     */
    static int confirmPhoneChange(Store.User user, long msisdn, String otp) {
        if (user.pendingMsisdn == null || user.pendingMsisdn != msisdn || !otp.equals(user.pendingPhoneOtp)) {
            return 1;
        }
        user.msisdn = msisdn;
        user.phoneValidated = true;
        user.pendingMsisdn = null;
        user.pendingPhoneOtp = null;
        return 0;
    }

    private void exportUserData(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        if (user.email == null) {
            call.json(result(1));
            return;
        }
        user.exports++;
        store.sendEmail(user.email, "Dine data", Http.GSON.toJson(Views.userDto(store, user)), null);
        call.json(result(0));
    }

    private void registerDevice(Http.Call call) {
        Store.User user = Auth.requireSelf(call, store, call.param("userId"));
        String deviceToken = call.query("deviceToken");
        if (deviceToken != null && !deviceToken.isEmpty() && !user.deviceTokens.contains(deviceToken)) {
            user.deviceTokens.add(deviceToken);
        }
        call.json(result(0));
    }

    private void message(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.AppMessage message = user.messages.poll();
        if (message == null) {
            call.json(obj("code", "0"));
            return;
        }
        call.json(obj("code", message.code, "messageTitleKey", message.titleKey, "messageContentKey", message.contentKey));
    }
}
