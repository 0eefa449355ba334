package signing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the query values of the card frame URLs, so the server can check they came from the app.
 * The signature is HMAC-SHA256, keyed with the UTF-8 bytes of the secret, over the UTF-8 bytes of
 * the values joined in the given order with no separator (a null value counts as ""), written as
 * lowercase hex. The server must compute it the same way.
 */
public final class SignatureHelper {

    private static final String ALGORITHM = "HmacSHA256";

    private SignatureHelper() {
    }

    public static String sign(String secret, String... values) {
        StringBuilder message = new StringBuilder();
        for (String value : values) {
            if (value != null) {
                message.append(value);
            }
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(message.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot sign the card frame parameters", e);
        }
    }
}
