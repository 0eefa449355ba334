// Stand-in backend (test code): the server the app talks to in tests and local runs, with helpers to seed and read its state.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A real HTTP server on 127.0.0.1 standing in for the app's backend (all of UserApi, LoyaltyApi,
 * ReceiptApi, DirectoryApi, MerchantApi, AccountApi, the card vault under /vault, images and web
 * pages), with its state in memory.
 *
 * <pre>
 * StandInBackend backend = new StandInBackend();
 * System.setProperty("kvittering.baseUrl", backend.start());
 * Store.User user = backend.createUser(4512345678L, "Anna", "anna@example.com");
 * ... the app asks for an OTP ...
 * String otp = backend.lastOtp(4512345678L);
 * backend.stop();
 * </pre>
 *
 * The session is the cookie KVSESSION, set at login. Run standalone with
 * {@code java -cp ... standin.StandInBackend [--port N] [--empty]}: it prints its URL and every SMS
 * and e-mail it sends.
 */
public final class StandInBackend {

    private final Store store = new Store();
    private final Http.Router router = new Http.Router(store);
    private HttpServer server;
    private ExecutorService executor;

    public StandInBackend() {
        System.setProperty("java.awt.headless", "true");
        router.filter(call -> Auth.checkAppVersion(call, store));
        UserEndpoints.register(router, store);
        CardEndpoints.register(router, store);
        LoyaltyEndpoints.register(router, store);
        ReceiptEndpoints.register(router, store);
        SharedDataEndpoints.register(router, store);
        AccountEndpoints.register(router, store);
        Pages.register(router, store);
    }

    //region Server
    /**
     * Starts on a free port of 127.0.0.1.
     *
     * @return the base URL, e.g. "http://127.0.0.1:41234" (no trailing slash)
     */
    public String start() {
        return start(0);
    }

    public synchronized String start(int port) {
        if (server != null) {
            return getBaseUrl();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", router);
        server.start();
        synchronized (store) {
            store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return store.baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public String getBaseUrl() {
        synchronized (store) {
            return store.baseUrl;
        }
    }

    /**
     * The state itself; lock on it while changing it from a test thread.
     */
    public Store store() {
        return store;
    }

    /**
     * Every request so far, as "METHOD /path?query", oldest first.
     */
    public List<String> requests() {
        return router.log();
    }

    public void clearRequests() {
        router.clearLog();
    }
    //endregion

    //region Messages the server sent
    public List<Store.SentMessage> sentMessages() {
        synchronized (store) {
            return new ArrayList<>(store.outbox);
        }
    }

    /**
     * The last OTP sent by SMS to a phone number (with country code, e.g. 4512345678), or null.
     */
    public String lastOtp(long msisdn) {
        synchronized (store) {
            return store.lastCodeSentTo(String.valueOf(msisdn));
        }
    }

    /**
     * The last code e-mailed to an address: login OTP, e-mail validation id or password reset code.
     */
    public String lastEmailCode(String email) {
        synchronized (store) {
            return store.lastCodeSentTo(email);
        }
    }
    //endregion

    //region Seeding
    /**
     * A signed-up user with a confirmed phone number (and e-mail, when given).
     */
    public Store.User createUser(long msisdn, String name, String email) {
        synchronized (store) {
            return store.createUser(msisdn, name, email);
        }
    }

    /**
     * A user a merchant created: the phone number shows as used by an external user, and the
     * owner can take it over by signing up.
     */
    public Store.User createExternalUser(long msisdn, String createdBy) {
        synchronized (store) {
            Store.User user = store.createUser(msisdn, null, null);
            user.verified = false;
            user.phoneValidated = false;
            user.createdBy = createdBy;
            return user;
        }
    }

    /**
     * A session for the user, as a logged-in app would hold it: the value of the KVSESSION cookie.
     */
    public String createSession(String userId) {
        synchronized (store) {
            Store.User user = store.user(userId);
            if (user == null) {
                throw new IllegalArgumentException("No user " + userId);
            }
            return store.createSession(user);
        }
    }

    public Store.Card addCard(String userId, String cardNumber, int expiryMonth, int expiryYear) {
        synchronized (store) {
            return store.addCard(userId, cardNumber, expiryMonth, expiryYear, false);
        }
    }

    public Store.Card addBankAxept(String userId, String accountNumber) {
        synchronized (store) {
            return store.addCard(userId, accountNumber, null, null, true);
        }
    }

    public Store.LoyaltyCard addLoyaltyCard(String userId, String merchantId, String reference) {
        synchronized (store) {
            Store.LoyaltyCard card = new Store.LoyaltyCard();
            card.id = store.nextNumber();
            card.userId = userId;
            card.merchantId = merchantId;
            card.reference = reference;
            store.loyaltyCards.put(card.id, card);
            return card;
        }
    }

    /**
     * A store receipt paid with the user's first card (if any), with 25% VAT on each line, a
     * barcode and an order number. Members of the merchant's loyalty programs earn from it.
     */
    public Store.Receipt addReceipt(String userId, String merchantId, Date purchaseDate, Store.Line... lines) {
        synchronized (store) {
            Store.Receipt receipt = new Store.Receipt();
            receipt.userId = userId;
            receipt.merchantId = merchantId;
            receipt.purchaseDate = purchaseDate != null ? purchaseDate : new Date();
            receipt.orderNumber = String.valueOf(store.nextNumber());
            receipt.terminalId = "T-" + merchantId;
            for (Store.Line line : lines) {
                if (line.vatRate == 0) {
                    line.vatRate = 25;
                }
                receipt.lines.add(line);
            }
            receipt.headerTexts.add("Tak for dit køb");
            receipt.footerTexts.add("Byttes inden 30 dage mod kvittering");
            receipt.barcodeType = "CODE_128";
            receipt.barcodeValue = receipt.orderNumber + "0" + merchantId.replaceAll("[^0-9]", "");
            List<Store.Card> cards = store.activeCards(userId);
            Store.Payment payment = new Store.Payment();
            payment.amount = receipt.total();
            payment.transactionId = "TX" + store.nextNumber();
            if (!cards.isEmpty()) {
                payment.cardId = cards.get(0).cardId;
            } else {
                payment.type = "CASH";
            }
            receipt.payments.add(payment);
            return store.addReceipt(receipt);
        }
    }

    public Store.Tag tagReceipt(String receiptId, String text) {
        synchronized (store) {
            Store.Receipt receipt = store.receipts.get(receiptId);
            Store.Tag tag = store.tagNamed(receipt.userId, text, true);
            if (!receipt.tagIds.contains(tag.tagId)) {
                receipt.tagIds.add(tag.tagId);
            }
            return tag;
        }
    }

    public Store.Marketing addMarketingMessage(String receiptId, String subject, String text, String link) {
        synchronized (store) {
            Store.Marketing marketing = new Store.Marketing();
            marketing.subject = subject;
            marketing.text = text;
            marketing.link = link;
            marketing.imageId = "img-" + store.nextNumber();
            store.receipts.get(receiptId).marketing = marketing;
            return marketing;
        }
    }

    /**
     * Makes the user a member of a program with the user's accepted cards (a welcome coupon
     * campaign issues its coupon).
     */
    public Store.Membership subscribe(String userId, String provider) {
        synchronized (store) {
            Store.Program program = store.programByProvider(provider);
            List<Store.Card> accepted = new ArrayList<>();
            for (Store.Card card : store.activeCards(userId)) {
                if (Loyalty.acceptsCard(program, card)) {
                    accepted.add(card);
                }
            }
            return Loyalty.subscribe(store, store.user(userId), program, accepted);
        }
    }

    public Store.Coupon issueCoupon(String userId, String provider, String campaignCode) {
        synchronized (store) {
            Store.Program program = store.programByProvider(provider);
            Store.Membership membership = store.membership(userId, program.id);
            if (membership == null) {
                throw new IllegalStateException(userId + " is not a member of " + provider);
            }
            return Loyalty.issueCoupon(store, membership, program.campaign(campaignCode));
        }
    }

    /**
     * An app message the user gets at the next GET /v1/messages: code "20" study, "30" Mine
     * indkøb, "100" generic (with string keys).
     */
    public void queueAppMessage(String userId, String code, String titleKey, String contentKey) {
        synchronized (store) {
            store.user(userId).messages.add(new Store.AppMessage(code, titleKey, contentKey));
        }
    }

    /**
     * Calls from an older app (X-App-Version) get HTTP 490; null turns the check off.
     */
    public void setMinimumAppVersion(String version) {
        synchronized (store) {
            store.minimumAppVersion = version;
        }
    }

    /**
     * Settles a 3-D Secure enrollment as the card holder would on its page.
     *
     * @return the app URL the page sends the browser to (scaAcceptURL or scaDeclineURL)
     */
    public String completeSca(String enrollmentUrl, boolean accept) {
        synchronized (store) {
            String id = enrollmentUrl.substring(enrollmentUrl.lastIndexOf('/') + 1);
            Store.ScaEnrollment enrollment = store.enrollments.get(id);
            if (enrollment == null) {
                throw new IllegalArgumentException("No enrollment " + enrollmentUrl);
            }
            return CardEndpoints.complete(store, enrollment, accept);
        }
    }

    private static Date daysAgo(int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 15);
        return calendar.getTime();
    }

    /**
     * A demo user (phone 4512345678, demo@example.com) with two cards, receipts at several
     * merchants, tags, a marketing message and memberships.
     *
     * @return the demo user
     */
    public Store.User seedDemoData() {
        Store.User user = createUser(4512345678L, "Demo Bruger", "demo@example.com");
        synchronized (store) {
            user.address = new Store.Address("Demovej 1", "2100", "København Ø", "dk");
            user.appInstances.clear();
        }
        addCard(user.userId, "4571000000000008", 12, 2030);
        addCard(user.userId, "5413000000000000", 6, 2029);
        addLoyaltyCard(user.userId, "m-1003", "KB-778899");
        subscribe(user.userId, "fjordfoods");
        subscribe(user.userId, "kaffebaren");
        Store.Receipt groceries = addReceipt(user.userId, "m-1001", daysAgo(1, 17),
                new Store.Line("Rugbrød", 1, 24.95, 25), new Store.Line("Mælk 1 l", 2, 11.50, 25),
                new Store.Line("Æbler 1 kg", 1, 20.00, 25));
        tagReceipt(groceries.receiptId, "Mad");
        addMarketingMessage(groceries.receiptId, "Ugens tilbud", "Halv pris på kaffe hele ugen", store.baseUrl + "/pages/promotion");
        for (int i = 0; i < 3; i++) {
            addReceipt(user.userId, "m-1003", daysAgo(2 + i, 9), new Store.Line("Kaffe latte", 1, 42.00, 25));
        }
        Store.Receipt book = addReceipt(user.userId, "m-1004", daysAgo(10, 14), new Store.Line("Roman", 1, 249.95, 25));
        tagReceipt(book.receiptId, "Gave");
        addReceipt(user.userId, "m-1005", daysAgo(40, 11), new Store.Line("Løbesko", 1, 899.00, 25),
                new Store.Line("Sokker", 3, 49.95, 25));
        addReceipt(user.userId, "m-1002", daysAgo(65, 18), new Store.Line("Pasta", 2, 18.00, 25),
                new Store.Line("Tomater", 1, 15.00, 25));
        return user;
    }
    //endregion

    /**
     * Runs the server until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = 0;
        boolean demo = true;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--empty".equals(args[i])) {
                demo = false;
            }
        }
        StandInBackend backend = new StandInBackend();
        backend.store().onSend = message -> System.out.println("[" + message.channel + " to " + message.to + "] "
                + (message.subject != null ? message.subject + ": " : "") + message.text);
        String url = backend.start(port);
        if (demo) {
            Store.User user = backend.seedDemoData();
            System.out.println("Demo user " + user.userId + ": phone " + user.msisdn + ", e-mail " + user.email);
        }
        System.out.println("Stand-in backend: " + url);
        System.out.flush();
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            backend.stop();
            stopped.countDown();
        }));
        stopped.await();
        TimeUnit.MILLISECONDS.sleep(10);
    }
}
