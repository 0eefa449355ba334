// Stand-in backend (test code): the in-memory state of the stand-in server.
package standin;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the stand-in server knows, in memory. Request handlers and test helpers lock on the
 * store instance. Records are plain mutable objects so tests can read and adjust them.
 */
public final class Store {

    private final SecureRandom random = new SecureRandom();
    private int nextNumber = 1000;

    /**
     * Base URL of the running server ("http://127.0.0.1:port"), set by start().
     */
    public String baseUrl = "";

    //region Settings tests may change
    /**
     * Calls from an app whose X-App-Version is lower get HTTP 490 (app outdated). Null: no check.
     */
    public String minimumAppVersion;
    /**
     * A login from an app instance the user never used asks for the last four digits of one of
     * the user's cards (validateAuth code 15) when the user has cards.
     */
    public boolean cardValidationOnNewDevice = true;
    /**
     * Card numbers that need 3-D Secure when added to the vault.
     */
    public final Set<String> scaCardNumbers = new LinkedHashSet<>();
    /**
     * Whether MasterCard numbers (51-55, 2221-2720) need 3-D Secure.
     */
    public boolean scaForMasterCard = true;
    //endregion

    //region Records
    public static final class Address {
        public String addressLine;
        public String zipCode;
        public String city;
        public String country;

        public Address() {
        }

        public Address(String addressLine, String zipCode, String city, String country) {
            this.addressLine = addressLine;
            this.zipCode = zipCode;
            this.city = city;
            this.country = country;
        }
    }

    public static final class AppMessage {
        public final String code;
        public final String titleKey;
        public final String contentKey;

        public AppMessage(String code, String titleKey, String contentKey) {
            this.code = code;
            this.titleKey = titleKey;
            this.contentKey = contentKey;
        }
    }

    public static final class User {
        public String userId;
        /**
         * Phone number with country code, e.g. 4512345678.
         */
        public Long msisdn;
        public boolean phoneValidated;
        /**
         * Sign-up finished (phone confirmed with the OTP).
         */
        public boolean verified;
        public String signupOtp;
        public Long pendingMsisdn;
        public String pendingPhoneOtp;
        public String email;
        /**
         * New e-mail address waiting for its validation link.
         */
        public String newEmail;
        public String name;
        public Address address;
        public String locale = "da";
        public boolean greenProfile;
        public boolean marketingPermission;
        public boolean smilStudyPermission;
        /**
         * Invited to the SMIL study (login status 20 until the user takes part), and offered the
         * Tryg Overskud promotion (login status 25).
         */
        public boolean smilStudyInvited;
        public boolean promotionOffered;
        public boolean admin;
        /**
         * Null: shown for Norwegian numbers (47...).
         */
        public Boolean showBankAxept;
        /**
         * Set for a user a merchant created (not signed up yourself): phone availability says
         * USED_BY_EXTERNAL_USER and login is not possible until sign-up takes the account over.
         */
        public String createdBy;
        public boolean loginBlocked;
        /**
         * Legacy password login.
         */
        public String password;
        public String passwordResetCode;
        public boolean deleted;
        public final Set<String> appInstances = new LinkedHashSet<>();
        public final List<String> deviceTokens = new ArrayList<>();
        public final Deque<AppMessage> messages = new ArrayDeque<>();
        public int exports;

        public boolean showsBankAxept() {
            if (showBankAxept != null) {
                return showBankAxept;
            }
            return msisdn != null && String.valueOf(msisdn).startsWith("47");
        }
    }

    public static final class LoginAttempt {
        public String token;
        public String userId;
        public String otp;
        /**
         * "otp" until the code is confirmed, "card" while card digits are asked for.
         */
        public String stage = "otp";
        public String appInstanceId;
        public String appInstanceName;
    }

    public static final class SentMessage {
        /**
         * "sms" or "email".
         */
        public final String channel;
        public final String to;
        public final String subject;
        public final String text;
        /**
         * The OTP, validation id or reset code the message carries.
         */
        public final String code;
        public final Date sent = new Date();

        SentMessage(String channel, String to, String subject, String text, String code) {
            this.channel = channel;
            this.to = to;
            this.subject = subject;
            this.text = text;
            this.code = code;
        }
    }

    public static final class EmailValidation {
        public String validationId;
        public String userId;
        public String email;
    }

    public static final class Card {
        public String cardId;
        public String userId;
        public String name;
        public int cardTypeId;
        public String cardNumber;
        public Integer expiryMonth;
        public Integer expiryYear;
        /**
         * BankAxept: the account/personal number instead of a card number.
         */
        public boolean bankAxept;
        public String externalCardId;
        /**
         * 0 active, 1 waiting for 3-D Secure.
         */
        public int status;

        public String lastFour() {
            return cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
        }

        public String truncatedNumber() {
            if (bankAxept) {
                return "";
            }
            // The first six digits stay, so a program's allowed prefixes can match the number.
            int head = Math.max(0, Math.min(6, cardNumber.length() - 4));
            return cardNumber.substring(0, head) + "X".repeat(cardNumber.length() - 4 - head) + lastFour();
        }
    }

    public static final class ScaEnrollment {
        public String enrollmentId;
        public String cardId;
        public String acceptUrl;
        public String declineUrl;
        /**
         * null while open, then "accepted" or "declined".
         */
        public String outcome;
    }

    public static final class LoyaltyCard {
        public int id;
        public String userId;
        public String reference;
        public String merchantId;
    }

    public static final class Merchant {
        public String merchantId;
        public String name;
        public String address;
        public String zipCode;
        public String city;
        public String phoneNumber;
        public String registrationNumber;
        public String country;
    }

    public static final class Country {
        public final String code;
        public final String currency;

        Country(String code, String currency) {
            this.code = code;
            this.currency = currency;
        }
    }

    public static final class NumberingPlan {
        public final String country;
        public final String countryCode;
        public final String label;
        public final String trunkPrefix;
        public final String format;

        NumberingPlan(String country, String countryCode, String trunkPrefix, String format) {
            this.country = country;
            this.countryCode = countryCode;
            this.label = "+" + countryCode;
            this.trunkPrefix = trunkPrefix;
            this.format = format;
        }
    }

    public static final class Line {
        public String name;
        public String description;
        public String productNumber;
        public double count;
        public double unitPrice;
        /**
         * VAT rate in percent, e.g. 25.
         */
        public double vatRate;

        public Line() {
        }

        public Line(String name, double count, double unitPrice, double vatRate) {
            this.name = name;
            this.count = count;
            this.unitPrice = unitPrice;
            this.vatRate = vatRate;
        }

        public double total() {
            return Math.round(count * unitPrice * 100.0) / 100.0;
        }

        /**
         * The VAT in total(); 0 without a rate.
         */
        public double vat() {
            return vatRate > 0 ? total() * vatRate / (100.0 + vatRate) : 0;
        }
    }

    public static final class Payment {
        public String type = "CARD";
        public String cardId;
        public double amount;
        public String transactionId;
    }

    public static final class Marketing {
        public String subject;
        public String text;
        public String link;
        public String imageId;
    }

    public static final class Receipt {
        public String receiptId;
        public String userId;
        public String directoryId;
        public boolean inDumpster;
        public String merchantId;
        /**
         * "POS" for store receipts, "USER" for uploaded ones.
         */
        public String type = "POS";
        public Date purchaseDate = new Date();
        public String currency = "DKK";
        public String orderNumber;
        public String terminalId;
        public final List<Line> lines = new ArrayList<>();
        public final List<Payment> payments = new ArrayList<>();
        public String barcodeType;
        public String barcodeValue;
        public final List<String> headerTexts = new ArrayList<>();
        public final List<String> footerTexts = new ArrayList<>();
        public String note;
        public final List<String> tagIds = new ArrayList<>();
        public Marketing marketing;
        public boolean legalReceipt = true;
        /**
         * Uploaded receipts: the amount the user typed and the file.
         */
        public Double uploadedAmount;
        public byte[] file;
        public String fileContentType;

        public double total() {
            if (uploadedAmount != null) {
                return uploadedAmount;
            }
            double sum = 0;
            for (Line line : lines) {
                sum += line.total();
            }
            return Math.round(sum * 100.0) / 100.0;
        }
    }

    public static final class Directory {
        public String directoryId;
        public String userId;
        public String name;
        /**
         * "all", "user" or "dumpster".
         */
        public String type;
        public String group = "default";
        public boolean display = true;
    }

    public static final class Tag {
        public String tagId;
        public String userId;
        public String tag;
    }

    public static final class Level {
        public final String code;
        public final String name;
        public final int minPoints;
        public final int discount;

        public Level(String code, String name, int minPoints, int discount) {
            this.code = code;
            this.name = name;
            this.minPoints = minPoints;
            this.discount = discount;
        }
    }

    public static final class Campaign {
        public String code;
        public String name;
        /**
         * "coupon" (a welcome coupon on subscription), "stamp_card" (one stamp per purchase) or
         * "reward" (a coupon per goal amount spent).
         */
        public String kind;
        public int goal;
        public int couponValue;
        public int validityDays = 30;
        public boolean active = true;
    }

    public static final class Program {
        public int id;
        public String provider;
        public String name;
        public String termsUrl;
        public String category = "Dagligvarer";
        public final Set<String> merchantIds = new LinkedHashSet<>();
        public final List<Level> levels = new ArrayList<>();
        public final List<Campaign> campaigns = new ArrayList<>();
        /**
         * Card type ids the program accepts; empty: all.
         */
        public final Set<Integer> cardTypes = new LinkedHashSet<>();
        public final Map<String, String> descriptions = new LinkedHashMap<>();
        /**
         * Legacy tab: most cards one membership holds; comma-separated number prefixes the
         * program admits (null: all).
         */
        public int maxCards = 3;
        public String allowedBinRanges;

        public int activeCampaigns() {
            int count = 0;
            for (Campaign campaign : campaigns) {
                if (campaign.active) {
                    count++;
                }
            }
            return count;
        }

        public Campaign campaign(String code) {
            for (Campaign campaign : campaigns) {
                if (campaign.code.equals(code)) {
                    return campaign;
                }
            }
            return null;
        }
    }

    public static final class Coupon {
        public String couponId;
        public String campaignCode;
        public String name;
        public Date startDate;
        public Date expiryDate;
        public int useCount;
        public int value;
        public boolean redeemed;
    }

    public static final class Membership {
        public String userId;
        public int programId;
        public String memberId;
        public final Set<String> cardIds = new LinkedHashSet<>();
        public int points;
        public Date levelStart = new Date();
        public final Map<String, Integer> progress = new HashMap<>();
        public final List<Coupon> coupons = new ArrayList<>();
    }
    //endregion

    //region State
    public final Map<String, Merchant> merchants = new LinkedHashMap<>();
    public final List<Country> countries = new ArrayList<>();
    public final List<NumberingPlan> numberingPlans = new ArrayList<>();
    public final Map<Integer, Program> programs = new LinkedHashMap<>();

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, LoginAttempt> loginAttempts = new HashMap<>();
    public final List<SentMessage> outbox = new ArrayList<>();
    public final Map<String, EmailValidation> emailValidations = new HashMap<>();
    public final Map<String, String> cardTokens = new HashMap<>();
    public final Map<String, Card> cards = new LinkedHashMap<>();
    public final Map<String, ScaEnrollment> enrollments = new HashMap<>();
    public final Map<Integer, LoyaltyCard> loyaltyCards = new LinkedHashMap<>();
    public final Map<String, Receipt> receipts = new LinkedHashMap<>();
    public final Map<String, Directory> directories = new LinkedHashMap<>();
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    public final List<Membership> memberships = new ArrayList<>();
    //endregion

    Store() {
        ReferenceData.load(this);
    }

    //region Ids and codes
    synchronized int nextNumber() {
        return ++nextNumber;
    }

    String newId(String prefix) {
        return prefix + nextNumber();
    }

    String token() {
        return UUID.randomUUID().toString();
    }

    /**
     * A one-time code of the given number of digits.
     */
    String otp(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }
    //endregion

    //region Messages
    /**
     * Told of every SMS and e-mail the server sends (the standalone server prints them).
     */
    public java.util.function.Consumer<SentMessage> onSend;

    private void send(SentMessage message) {
        outbox.add(message);
        if (onSend != null) {
            onSend.accept(message);
        }
    }

    void sendSms(long msisdn, String text, String code) {
        send(new SentMessage("sms", String.valueOf(msisdn), null, text, code));
    }

    void sendEmail(String to, String subject, String text, String code) {
        send(new SentMessage("email", to, subject, text, code));
    }

    /**
     * The code of the last message sent to an address (phone number digits or e-mail), or null.
     */
    public String lastCodeSentTo(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            SentMessage message = outbox.get(i);
            if (message.to.equalsIgnoreCase(to) && message.code != null) {
                return message.code;
            }
        }
        return null;
    }
    //endregion

    //region Users
    public User createUser(Long msisdn, String name, String email) {
        User user = new User();
        user.userId = String.valueOf(100000 + nextNumber());
        user.msisdn = msisdn;
        user.phoneValidated = msisdn != null;
        user.verified = true;
        user.name = name;
        user.email = email;
        users.put(user.userId, user);
        ensureDirectories(user.userId);
        return user;
    }

    public User user(String userId) {
        User user = users.get(userId);
        return user != null && !user.deleted ? user : null;
    }

    /**
     * A signed-up (or merchant-created) user by phone number.
     */
    public User userByMsisdn(long msisdn) {
        for (User user : users.values()) {
            if (!user.deleted && user.msisdn != null && user.msisdn == msisdn
                    && (user.verified || user.createdBy != null)) {
                return user;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (!user.deleted && user.verified && user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user a password reset code (the sid of a reset link) was sent to; null when it is
     * unknown or used.
     */
    public User userByResetCode(String code) {
        User found = null;
        for (User user : users.values()) {
            if (code != null && code.equals(user.passwordResetCode) && !user.deleted) {
                found = user;
            }
        }
        return found;
    }

    /**
     * By e-mail when the username has an @, else by phone number digits.
     */
    public User userByUsername(String username) {
        if (username == null) {
            return null;
        }
        if (username.contains("@")) {
            return userByEmail(username.trim());
        }
        String digits = username.replaceAll("[^0-9]", "");
        if (digits.isEmpty() || digits.length() > 18) {
            return null;
        }
        return userByMsisdn(Long.parseLong(digits));
    }

    String createSession(User user) {
        String sessionId = token();
        sessions.put(sessionId, user.userId);
        return sessionId;
    }

    void endSessions(String userId) {
        sessions.values().removeIf(userId::equals);
    }
    //endregion

    //region Cards
    public List<Card> activeCards(String userId) {
        List<Card> result = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.userId.equals(userId) && card.status == 0) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * Card type id from the number's leading digits (ids as the app maps them: 1 Visa/Dankort,
     * 3 Visa, 4 MasterCard, 6 JCB, 7 Maestro, 8 Diners, 9 American Express, 11 Forbrugsforeningen,
     * 17 Dankort); 0 when unknown.
     */
    static int cardTypeOf(String number) {
        if (number.startsWith("4571")) return 1;
        if (number.startsWith("5019")) return 17;
        if (number.startsWith("600722")) return 11;
        if (number.startsWith("4")) return 3;
        if (number.length() >= 2) {
            int two = Integer.parseInt(number.substring(0, 2));
            if (two >= 51 && two <= 55) return 4;
            if (number.length() >= 4) {
                int four = Integer.parseInt(number.substring(0, 4));
                if (four >= 2221 && four <= 2720) return 4;
            }
            if (two == 34 || two == 37) return 9;
            if (two == 35) return 6;
            if (two == 36 || two == 38 || two == 30) return 8;
            if (two == 50 || (two >= 56 && two <= 69)) return 7;
        }
        return 0;
    }

    static String cardTypeName(int typeId) {
        switch (typeId) {
            case 1: return "Visa/Dankort";
            case 3: return "Visa";
            case 4: return "MasterCard";
            case 6: return "JCB";
            case 7: return "Maestro";
            case 8: return "Diners";
            case 9: return "American Express";
            case 11: return "Forbrugsforeningen";
            case 17: return "Dankort";
            default: return "Card";
        }
    }

    /**
     * Adds an active card to a user.
     */
    public Card addCard(String userId, String cardNumber, Integer expiryMonth, Integer expiryYear, boolean bankAxept) {
        Card card = new Card();
        card.cardId = String.valueOf(nextNumber());
        card.userId = userId;
        card.cardNumber = cardNumber;
        card.bankAxept = bankAxept;
        card.cardTypeId = bankAxept ? 20 : cardTypeOf(cardNumber);
        card.name = bankAxept ? "BankAxept" : cardTypeName(card.cardTypeId);
        card.expiryMonth = expiryMonth;
        card.expiryYear = expiryYear;
        card.externalCardId = "ext-" + card.cardId;
        card.status = 0;
        cards.put(card.cardId, card);
        return card;
    }

    boolean needsSca(String cardNumber) {
        return scaCardNumbers.contains(cardNumber) || (scaForMasterCard && cardTypeOf(cardNumber) == 4);
    }
    //endregion

    //region Receipts
    public Directory directoryOfType(String userId, String type) {
        ensureDirectories(userId);
        for (Directory directory : directories.values()) {
            if (directory.userId.equals(userId) && directory.type.equals(type)) {
                return directory;
            }
        }
        return null;
    }

    void ensureDirectories(String userId) {
        for (Directory directory : directories.values()) {
            if (directory.userId.equals(userId)) {
                return;
            }
        }
        addDirectory(userId, "Alle kvitteringer", "all", "default");
        addDirectory(userId, "Papirkurv", "dumpster", "default");
        addDirectory(userId, "Forsikring", "user", "insurance");
    }

    public Directory addDirectory(String userId, String name, String type, String group) {
        Directory directory = new Directory();
        directory.directoryId = newId("dir-");
        directory.userId = userId;
        directory.name = name;
        directory.type = type;
        directory.group = group;
        directories.put(directory.directoryId, directory);
        return directory;
    }

    /**
     * Stores a store receipt for a user and gives the loyalty effects of the purchase (points,
     * stamps, rewards) in the programs the user is a member of.
     */
    public Receipt addReceipt(Receipt receipt) {
        if (receipt.receiptId == null) {
            receipt.receiptId = newId("rcpt-");
        }
        ensureDirectories(receipt.userId);
        receipts.put(receipt.receiptId, receipt);
        if ("POS".equals(receipt.type)) {
            Loyalty.onPurchase(this, receipt);
        }
        return receipt;
    }

    public Tag tagNamed(String userId, String text, boolean create) {
        for (Tag tag : tags.values()) {
            if (tag.userId.equals(userId) && tag.tag.equalsIgnoreCase(text)) {
                return tag;
            }
        }
        if (!create) {
            return null;
        }
        Tag tag = new Tag();
        tag.tagId = newId("tag-");
        tag.userId = userId;
        tag.tag = text;
        tags.put(tag.tagId, tag);
        return tag;
    }
    //endregion

    //region Loyalty
    public Program programByProvider(String provider) {
        for (Program program : programs.values()) {
            if (program.provider.equalsIgnoreCase(provider)) {
                return program;
            }
        }
        return null;
    }

    public Membership membership(String userId, int programId) {
        for (Membership membership : memberships) {
            if (membership.userId.equals(userId) && membership.programId == programId) {
                return membership;
            }
        }
        return null;
    }
    //endregion

    /**
     * Compares dotted version numbers ("4.2.2" < "4.10").
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("[^0-9]+");
        String[] right = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length && !left[i].isEmpty() ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length && !right[i].isEmpty() ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
