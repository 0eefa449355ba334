// Stand-in backend (test code): the private halves of the app's public keys, and decryption with them.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Private keys matching the public keys the app ships: the card vault key (2048 bit, public half
 * in src/main/res/raw/vault_card_key.pem) and the legacy password key (1024 bit, public half in
 * src/main/assets/rsa_1024_pub.der). Test keys, made for the stand-in only.
 */
final class VaultKeys {

    static final String VAULT_PRIVATE_KEY =
            "-----BEGIN PRIVATE KEY-----\n" +
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCx/c5ETk4pfkfa\n" +
            "OquhUrUU5VOShW6z2lE+4UjlDdm9vr6Ql12pgVYgeEY8YVz+J6uSeT0VDPFO9hyv\n" +
            "DcLYWgOI5/9xx+M2x6p0pgpTfrNtpGh6m9bCACg7TEt0S6Vl97TgGd6BA6Hi4bkQ\n" +
            "+PU8s4fxyzV9jp+tuKIRz+dzhpmlasZRX8NI3sG5oBpORhBCOjG1ZjHYyF3QF33n\n" +
            "Wjm4/++ZiSdVw7SgqEkv8jU2i2xaal85vgYujKUCIrMsL0l0aeYJ8PYi2CqJuBlz\n" +
            "NZ0+QzesmCtaCltCI7b70Fg3c2QR/j77hWsiIZXNbzvSh3+Ed8VWSh/8RMFOitJ3\n" +
            "upuceLBHAgMBAAECggEAA2nzz9mUpDUY2bWwXwrAEGOJo9DNW8O/NS6LAGGwoHQN\n" +
            "IabVlA+4AC1uY3AWoYVPRCLxKfsykaokyLLB3vZzBOg2PQ9xazaPLWeV4R4YAO1b\n" +
            "V6avis8H9oMzG0rsJDWJEZdNbjoMm9Zqf0nXIk/rNpcIMp1OsL1O1nqfXNbjEYof\n" +
            "gYy96zYya7Dcb4PmM7xE1DgT/fqbxFq3sq+TopSYe7Sl4z3pBjBeaqw+lF/mu6Bp\n" +
            "0gzoQYAeUNjGTlnlmppXBGoq7dgle/Kny97/376CrEZwwONYKOo8i7S5bngVSHX9\n" +
            "2UqJ38bdUVxPa1pmHO+6vfo74m6G85Kelgg5NhP9OQKBgQDtYxtYCcXRAhUvqrNp\n" +
            "+ZCqGs5/uFpskBw6flQ70A87wStvIo2xahM1mI+jGrcBN9+FcUR2nOME85aXDaGt\n" +
            "LGYIyYFXWDSqRR736HbOmXoeBi2sLjLkT3Hr5DIhxVSwprkfYwdO757jAyEmk3dz\n" +
            "tcz7XnG4PVE1CYj3oBuFy/ClnQKBgQC/8n5d0Hyay6XGG3XJl2HuJh5FkIYGpEl1\n" +
            "OYPJvbeqNjn1UgE153t+6VM+r5awEWe676IG1JchLx1JtqU+fwO863jrKVMxOpcl\n" +
            "ggeQyI0jrEyNkG31kkhoVEDom8PrUIjhA74Gi5Ae4zorT2R4Sh3sCfnVYf+wgCfo\n" +
            "Jq4bQIDaMwKBgQDlgzOVu+Ug/dWD/5N1e4/NlxtdytzKJ87TEv7X0YJY8JvQ2GSM\n" +
            "SpWF9RmyxYp4SA/5EZjy4R5w1B4dr1VIfCuuhTxjOWm50hht8bikaSjzTF/uH8Ce\n" +
            "ktz/B+McWZBXNuq3GOShAfXpYEY16M/N9NDZm+dxDP+tuqlNWOQjSRlC1QKBgEhQ\n" +
            "IQ9S5j6jDjcOTVe/MmO39JuckQGbjxkcq+urD7COcVNcq5wVM09is7vgBtMaG4wv\n" +
            "j0knejBEQbJtnt9mlo/r3kgp72+SdTLqQ9Nl2tZfqQ+EJAjqLWEwrKt1U2ApnQe4\n" +
            "kzSAC7G3RUjfxigTNCais36SRvPFtEMfn2Qg7upFAoGAKHcuw3/+zA5WYUUziB3R\n" +
            "3LZ/QrIGQlSst5se6n594eueqSQPLRjLUVf8yncRSn+lU424YDlC/rRMsO07vOJe\n" +
            "BlfCKi1kuhxruN8cGunWcNwe9aHeJrYqFpL//Fx4vYgqYHroe24iRnmVzD4SDiER\n" +
            "VJCt2ZtHWQ1GUT8WbYshD1E=\n" +
            "-----END PRIVATE KEY-----\n";

    static final String LEGACY_PRIVATE_KEY =
            "-----BEGIN PRIVATE KEY-----\n" +
            "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAOMA4+Ldm9y5eTKL\n" +
            "v/9HrWp1/B6N7BD2GEPwDWc+etZLRj2RpFmLvbXEGG9WIKdJ/EBA+Ef/zDSFm+vc\n" +
            "qFVi3lDUgCyt1C93478ZL9cp9Iz44C4PoU+UpEnxauKjyxdED2/LLsbPNs/jkfNY\n" +
            "V6Z/I/rjYWC2Wg4PvgoMqU5MolD5AgMBAAECgYAwvQUwtXH8fxoFfznW3pXeMLzT\n" +
            "9pbDwYLOO2E1VJXdIsZO+9E0pKsztomkhfJ22Iy/YvOrycEXWcRzbKn7w0GF464j\n" +
            "r+R+HBJNeo7nUG/Vu/1xsA6EG9788KSFrzlKPnlIdEvOda6TVRElIeFynmjwwc7H\n" +
            "I1Vkjkem6+LGQ9FwMQJBAPt7WAZlRBh5HRfYYC5TUeO0P9WM61UMO2fTPUW0tUX9\n" +
            "xztbPDLO4gaTrA2g5weG4iP/f+3KnGNYqp2TTiJlS+0CQQDnFPYqcOcITH6VyxF5\n" +
            "udNBgXtmH039pBYKNi1+2rMjuEZ9FRQlAHHPAxPzEMKQDjPJojqxhIxVMOYzggfU\n" +
            "8++9AkEAtIX9UVH+SOcgGE7t9DNBdIiezihDgqCuQECmGlS3T8/15cj/dKWIIRp+\n" +
            "hqX7Ui7kRN0TM1qfWr16dHUawJwgnQJBAJee2FpGlECMuG4evMuq0uNjSw1Zsvme\n" +
            "xVtT6wwWAX6Jda6yuvIAVaxnr5pHv/F3cCF30Z0ShGWNXS4kvnDK0d0CQQDMAf9M\n" +
            "D//0ttdPZwzPhAG31dYA8joWzEC0crz/oZKFDIjFmoC/zbCw5anusr4Ckk5uHDTH\n" +
            "K8viGIr5peqltzoG\n" +
            "-----END PRIVATE KEY-----\n";

    private VaultKeys() {
    }

    static PrivateKey privateKey(String pem) throws Exception {
        String base64 = pem.replace("-----BEGIN PRIVATE KEY-----", "")
                .replace("-----END PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        byte[] der = Base64.getDecoder().decode(base64);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /**
     * Decrypts the vault's card data: Base64 (line breaks allowed) of RSA-OAEP with SHA-256 and
     * MGF1-SHA-256.
     */
    static String decryptCardData(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey(VAULT_PRIVATE_KEY), new OAEPParameterSpec(
                "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Decrypts a legacy password: Base64 of RSA/ECB/PKCS1Padding.
     */
    static String decryptPassword(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey(LEGACY_PRIVATE_KEY));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
