package backend;

import cardvalidation.CardValidatorConfig;

/**
 * The backend the app talks to. Every address derives from the base URL, which is a setting
 * (system property {@value #BASE_URL_PROPERTY}) read on each call, so the app follows the server
 * it is pointed at. The card vault is a separate host, set with {@value #VAULT_URL_PROPERTY}
 * (by default the base URL + "/vault").
 */
public enum Environment {

    PROD("Production");

    public static final String BASE_URL_PROPERTY = "kvittering.baseUrl";
    public static final String VAULT_URL_PROPERTY = "kvittering.vaultUrl";
    public static final String CARD_FRAME_SECRET_PROPERTY = "kvittering.cardFrameSecret";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    private final String name;

    Environment(String name) {
        this.name = name;
    }

    private static String withoutTrailingSlash(String url) {
        String result = url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getName() {
        return name;
    }

    /**
     * Base URL without a trailing slash, e.g. "http://127.0.0.1:8080".
     */
    public String getBaseUrl() {
        return withoutTrailingSlash(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    /**
     * Card vault URL without a trailing slash.
     */
    public String getVaultUrl() {
        String vaultUrl = System.getProperty(VAULT_URL_PROPERTY);
        return vaultUrl != null ? withoutTrailingSlash(vaultUrl) : getBaseUrl() + "/vault";
    }

    /**
     * Base of the image template URLs ({@code <base>/v1/images/templates/...}).
     */
    public String getImageBaseUrl() {
        return getBaseUrl();
    }

    /**
     * Secret the legacy card frames sign their parameters with.
     */
    public String getCardFrameSecret() {
        return System.getProperty(CARD_FRAME_SECRET_PROPERTY, "card-frame-secret");
    }

    public CardValidatorConfig getCardValidatorConfig() {
        return CardValidatorConfig.DEFAULT;
    }

    private String page(String lang, String page) {
        return getBaseUrl() + "/pages/" + lang + "/" + page;
    }

    public String getTermsUrl(String lang) {
        return page(lang, "terms");
    }

    public String getCookieUrl(String lang) {
        return page(lang, "cookies");
    }

    public String getPrivacyUrl(String lang) {
        return page(lang, "privacy");
    }

    public String getFaqUrl(String lang) {
        return page(lang, "faq");
    }

    /**
     * Start page of the web shop overview for a locale.
     */
    public String getLocalizedUrl(String locale) {
        return page(locale, "home");
    }

    public String getMineIndkoebUrl(String lang) {
        return page(lang, "mine-indkoeb");
    }

    public String getSmilStudyUrl() {
        return getBaseUrl() + "/pages/smil-study";
    }

    public String getSmilStudyConsentUrl(String userId) {
        return buildAcceptUrl(userId);
    }

    public String buildAcceptUrl(String userId) {
        return getBaseUrl() + "/pages/smil-study/accept?userId=" + (userId != null ? userId : "");
    }

    public String getReadMoreUrl() {
        return getBaseUrl() + "/pages/smil-study/read-more";
    }

    public String getPromotionUrl() {
        return getBaseUrl() + "/pages/promotion";
    }

    /**
     * Image template by id, e.g. "provider_acme" or "cover_acme".
     */
    public String getImageTemplateUrl(String id) {
        return getImageBaseUrl() + "/v1/images/templates/" + id;
    }

    public String getResourceUrl(String id) {
        return getImageTemplateUrl(id);
    }
}
