// Stand-in backend (test code): the legacy account API (password login, legacy sign-up and profile; AccountApi).
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.Http.ApiException;
import static standin.Http.badRequest;
import static standin.Http.obj;
import static standin.Http.result;
import static standin.Views.bool;
import static standin.Views.number;
import static standin.Views.text;

/**
 * Legacy calls. Login codes are LoginStatus values (0 success, 1 failure, 2 e-mail not validated,
 * 3 profile not complete, 4 no cards, 6 phone not validated); password changes answer 406 with a
 * PasswordResult code (10 not equal, 11 too short, 12 needs a digit); a reset for an unknown user
 * answers 412 with code 1.
 */
final class AccountEndpoints {

    private final Store store;

    private AccountEndpoints(Store store) {
        this.store = store;
    }

    static void register(Http.Router router, Store store) {
        AccountEndpoints endpoints = new AccountEndpoints(store);
        router.route("POST", "/api/login", endpoints::login);
        router.route("GET", "/api/login/status", endpoints::loginStatus);
        router.route("POST", "/api/login/stored", endpoints::loginStored);
        router.route("POST", "/api/password/reset", endpoints::resetPassword);
        router.route("PUT", "/api/password", endpoints::changePassword);
        router.route("PUT", "/api/password/{code}", endpoints::changePasswordWithCode);
        router.route("POST", "/api/verification", endpoints::sendVerification);
        router.route("POST", "/api/users", endpoints::createUser);
        router.route("POST", "/api/users/refresh", endpoints::refreshUser);
        router.route("GET", "/api/users/search", endpoints::searchUsers);
        router.route("POST", "/api/users/deletion", endpoints::requestDeletion);
        router.route("GET", "/api/users/available/{msisdn}", call -> UserEndpoints.phoneAvailable(store, call));
        router.route("POST", "/api/users/{msisdn}/validate", endpoints::validatePhone);
        router.route("PUT", "/api/users/email", endpoints::changeEmail);
        router.route("PUT", "/api/users/phone", endpoints::changePhone);
        router.route("GET", "/api/users/{userId}", endpoints::getUser);
        router.route("PUT", "/api/users/{userId}", endpoints::updateUser);
        router.route("POST", "/api/users/{userId}/code", endpoints::requestCode);
        router.route("GET", "/api/users/{userId}/bankaxept", call -> UserEndpoints.cardFrameConfig(store, call));
        router.route("GET", "/api/usernames/{username}/available", endpoints::usernameAvailable);
        router.route("POST", "/api/usernames/{username}/validate", endpoints::validateUsername);
        router.route("GET", "/api/cards", call -> CardEndpoints.cards(store, call));
        router.route("PUT", "/api/cards/{cardId}", endpoints::updateCard);
        router.route("DELETE", "/api/cards/{cardId}", endpoints::deleteCard);
        router.route("GET", "/api/loyaltycards", endpoints::loyaltyCards);
        router.route("DELETE", "/api/loyaltycards/{cardId}", endpoints::deleteLoyaltyCard);
    }

    /**
     * LoginStatus of a user: what the account still lacks, or 0.
     */
    private int loginStatus(Store.User user) {
        if (!user.phoneValidated) {
            return 6;
        }
        if (user.newEmail != null) {
            return 2;
        }
        if (user.name == null || user.name.isBlank()) {
            return 3;
        }
        if (store.activeCards(user.userId).isEmpty()) {
            return 4;
        }
        if (user.smilStudyInvited && !user.smilStudyPermission) {
            return 20;
        }
        if (user.promotionOffered) {
            return 25;
        }
        return 0;
    }

    private static int requiredAction(Store.User user) {
        boolean phone = !user.phoneValidated;
        boolean email = user.newEmail != null;
        return phone && email ? 3 : phone ? 1 : email ? 2 : 0;
    }

    private Map<String, Object> user(Store.User user) {
        Map<String, Object> json = Views.legacyUser(user, requiredAction(user));
        json.put("loginStatus", String.valueOf(loginStatus(user)));
        return json;
    }

    private void login(Http.Call call) throws Exception {
        JsonObject body = call.json();
        Store.User user = store.userByUsername(text(body, "username"));
        String password = text(body, "password");
        if (user == null || user.password == null || !user.password.equals(password) || user.loginBlocked) {
            call.json(obj("code", 1));
            return;
        }
        Auth.startSession(call, store, user);
        call.json(obj("code", loginStatus(user), "payload", user(user)));
    }

    private void loginStatus(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(obj("code", loginStatus(user), "payload", user(user)));
    }

    private void loginStored(Http.Call call) {
        Store.User user = store.user(call.requireQuery("userId"));
        String deviceToken = call.query("deviceToken");
        if (user == null || deviceToken == null || !user.deviceTokens.contains(deviceToken)) {
            call.json(result(1));
            return;
        }
        Auth.startSession(call, store, user);
        call.json(result(0));
    }

    private void resetPassword(Http.Call call) throws Exception {
        Store.User user = store.userByUsername(text(call.json(), "username"));
        if (user == null) {
            throw new ApiException(412, "No such user", result(1));
        }
        if (user.email == null) {
            throw new ApiException(412, "No e-mail to send to", result(2));
        }
        user.passwordResetCode = store.token();
        store.sendEmail(user.email, "Nulstil din adgangskode",
                "Nulstil din adgangskode: " + store.baseUrl + "/reset-password?sid=" + user.passwordResetCode,
                user.passwordResetCode);
        call.json(result(0));
    }

    /**
     * PasswordResult code of a new password, 0 when it is accepted.
     */
    private static int checkPassword(JsonObject body) {
        String first = text(body, "password1");
        String second = text(body, "password2");
        if (first == null || !first.equals(second)) {
            return 10;
        }
        if (first.length() < 6) {
            return 11;
        }
        if (!first.matches(".*[0-9].*")) {
            return 12;
        }
        return 0;
    }

    private void changePassword(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        JsonObject body = call.json();
        int code = checkPassword(body);
        if (code != 0) {
            throw new ApiException(406, "Password not accepted", result(code));
        }
        user.password = text(body, "password1");
        call.json(result(0));
    }

    private void changePasswordWithCode(Http.Call call) throws Exception {
        Store.User user = store.userByResetCode(call.param("code"));
        if (user == null) {
            throw new ApiException(412, "Unknown or used reset code", result(1));
        }
        JsonObject body = call.json();
        int code = checkPassword(body);
        if (code != 0) {
            throw new ApiException(406, "Password not accepted", result(code));
        }
        user.password = text(body, "password1");
        user.passwordResetCode = null;
        call.json(result(0));
    }

    /**
     * With a password reset code (the sid of a reset link): 0 while the code is unused, 1 when it
     * is unknown or used. Else sends the session user's e-mail validation link again.
     */
    private void sendVerification(Http.Call call) {
        String email = call.query("email");
        if (email == null || !email.contains("@")) {
            call.json(result(store.userByResetCode(email) != null ? 0 : 1));
            return;
        }
        Store.User user = Auth.requireUser(call, store);
        call.json(result(UserEndpoints.requestEmailChange(store, user, email)));
    }

    private static String password(JsonObject body) {
        String encrypted = text(body, "password");
        if (encrypted == null) {
            return null;
        }
        try {
            return VaultKeys.decryptPassword(encrypted);
        } catch (Exception e) {
            // Not encrypted with the app's key: kept as sent.
            return encrypted;
        }
    }

    private void apply(Store.User user, JsonObject body) {
        String name = text(body, "name");
        if (name != null) {
            user.name = name;
        }
        Store.Address address = Views.address(body.get("address"));
        if (address != null) {
            user.address = address;
        }
        String locale = text(body, "locale");
        if (locale != null) {
            user.locale = locale;
        }
        Boolean marketing = bool(body, "marketingPermission");
        if (marketing != null) {
            user.marketingPermission = marketing;
        }
        Boolean green = bool(body, "greenProfile");
        if (green != null) {
            user.greenProfile = green;
        }
        Boolean smil = bool(body, "smilStudyPermission");
        if (smil != null) {
            user.smilStudyPermission = smil;
        }
        String email = text(body, "email");
        if (email != null && !email.isBlank() && !email.equalsIgnoreCase(user.email) && !email.equalsIgnoreCase(user.newEmail)) {
            UserEndpoints.requestEmailChange(store, user, email);
        }
    }

    private void createUser(Http.Call call) throws Exception {
        JsonObject body = call.json();
        Long msisdn = number(body, "msisdn");
        if (msisdn == null || msisdn == 0) {
            throw badRequest("msisdn is required");
        }
        if (store.userByMsisdn(msisdn) != null) {
            throw new ApiException(409, "A user with this phone number exists");
        }
        Store.User user = store.createUser(msisdn, null, null);
        user.phoneValidated = false;
        user.password = password(body);
        apply(user, body);
        user.signupOtp = store.otp(UserEndpoints.OTP_LENGTH);
        store.sendSms(msisdn, "Velkommen! Din kode er " + user.signupOtp, user.signupOtp);
        Auth.startSession(call, store, user);
        call.json(user(user));
    }

    private void getUser(Http.Call call) {
        call.json(user(Auth.requireSelf(call, store, call.param("userId"))));
    }

    private void updateUser(Http.Call call) throws Exception {
        Store.User user = Auth.requireSelf(call, store, call.param("userId"));
        apply(user, call.json());
        call.json(user(user));
    }

    /**
     * The session user again; an admin naming another user (body userId) takes over that user's
     * session (impersonation) and gets that user back.
     */
    private void refreshUser(Http.Call call) throws Exception {
        Store.User caller = Auth.requireUser(call, store);
        String userId = text(call.json(), "userId");
        if (userId == null || userId.equals(caller.userId)) {
            call.json(user(caller));
            return;
        }
        if (!caller.admin) {
            throw new ApiException(403, "Admins only");
        }
        Store.User target = store.user(userId);
        if (target == null) {
            throw Http.notFound("No user " + userId);
        }
        Auth.startSession(call, store, target);
        call.json(user(target));
    }

    private void searchUsers(Http.Call call) {
        Store.User caller = Auth.requireUser(call, store);
        if (!caller.admin) {
            throw new ApiException(403, "Admins only");
        }
        String query = call.query("q") != null ? call.query("q").toLowerCase(Locale.ROOT) : "";
        List<Object> found = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            String text = (user.userId + " " + user.name + " " + user.email + " " + user.msisdn).toLowerCase(Locale.ROOT);
            if (!user.deleted && user.verified && text.contains(query)) {
                found.add(user(user));
            }
        }
        call.json(found);
    }

    private void requestDeletion(Http.Call call) {
        String email = call.requireQuery("email");
        Store.User user = store.userByEmail(email);
        if (user == null) {
            call.json(result(1));
            return;
        }
        store.sendEmail(email, "Sletning af konto", "Vi har modtaget din anmodning om sletning.", null);
        call.json(result(0));
    }

    private void usernameAvailable(Http.Call call) {
        call.json(UserEndpoints.availability(store.userByUsername(call.param("username"))));
    }

    private void validateUsername(Http.Call call) {
        String username = call.param("username");
        boolean valid = username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || username.matches("\\+?[0-9]{6,15}");
        call.json(result(valid ? 0 : 1));
    }

    /**
     * A new sign-up code by SMS. The app names the user by phone number (a new user, or one a
     * merchant created, has no session of its own yet); a user id of the session user works too.
     */
    private void requestCode(Http.Call call) {
        String id = call.param("userId");
        Store.User user = id.matches("[0-9]+") ? store.userByMsisdn(Long.parseLong(id)) : null;
        if (user == null || user.phoneValidated && user.createdBy == null) {
            Store.User self = Auth.requireUser(call, store);
            if (self.pendingMsisdn != null && id.equals(String.valueOf(self.pendingMsisdn))) {
                self.pendingPhoneOtp = store.otp(UserEndpoints.OTP_LENGTH);
                store.sendSms(self.pendingMsisdn, "Din kode er " + self.pendingPhoneOtp, self.pendingPhoneOtp);
                call.json(result(0));
                return;
            }
            user = user == self ? self : Auth.requireSelf(call, store, id);
        }
        if (user.msisdn == null) {
            call.json(result(1));
            return;
        }
        user.signupOtp = store.otp(UserEndpoints.OTP_LENGTH);
        store.sendSms(user.msisdn, "Din kode er " + user.signupOtp, user.signupOtp);
        call.json(result(0));
    }

    /**
     * Confirms a phone number with the code sent to it: the sign-up code (the user's number is
     * then validated and sign-up finished) or the code of a pending phone change of the session
     * user. 1 for a wrong code.
     */
    private void validatePhone(Http.Call call) {
        long msisdn = Long.parseLong(call.param("msisdn").replaceAll("[^0-9]", ""));
        String code = call.requireQuery("code");
        Store.User user = store.userByMsisdn(msisdn);
        if (user != null && user.signupOtp != null) {
            if (!code.equals(user.signupOtp)) {
                call.json(result(1));
                return;
            }
            user.phoneValidated = true;
            user.verified = true;
            user.createdBy = null;
            user.signupOtp = null;
            call.json(result(0));
            return;
        }
        Store.User self = Auth.requireUser(call, store);
        call.json(result(UserEndpoints.confirmPhoneChange(self, msisdn, code)));
    }

    /**
     * Sends a validation link to a new address of the session user; 3 when another user has it.
     */
    private void changeEmail(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(result(UserEndpoints.requestEmailChange(store, user, call.requireQuery("email"))));
    }

    /**
     * Sends a code to a new phone number of the session user (confirmed through validate); 2 when
     * another user has the number.
     */
    private void changePhone(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        long msisdn = Long.parseLong(call.requireQuery("msisdn").replaceAll("[^0-9]", ""));
        call.json(result(UserEndpoints.requestPhoneChange(store, user, msisdn)));
    }

    private void updateCard(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Card card = store.cards.get(call.param("cardId"));
        String number = call.requireQuery("cardNumber").replaceAll("[^0-9]", "");
        if (card == null || !card.userId.equals(user.userId) || number.length() < 12) {
            call.json(result(1));
            return;
        }
        card.cardNumber = number;
        card.cardTypeId = Store.cardTypeOf(number);
        card.name = Store.cardTypeName(card.cardTypeId);
        call.json(result(0));
    }

    private void deleteCard(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(result(CardEndpoints.removeCard(store, user.userId, call.param("cardId")) ? 0 : 1));
    }

    private void loyaltyCards(Http.Call call) {
        call.json(CardEndpoints.loyaltyCards(store, Auth.requireUser(call, store).userId));
    }

    private void deleteLoyaltyCard(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(result(CardEndpoints.removeLoyaltyCard(store, user.userId, call.param("cardId")) ? 0 : 1));
    }
}
