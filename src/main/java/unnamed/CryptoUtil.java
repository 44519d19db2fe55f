package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password hashing and field encryption for requests. Every value is hex, so it travels unescaped
 * in a form body. The key of an encrypted value is the salt (or field key) the server handed out.
 */
public class CryptoUtil {

    /** SHA-256 of salt and password, as the server stores it. */
    public static String hashPassword(String password, String salt) {
        return toHex(digest("SHA-256", salt + password));
    }

    /** The password encrypted with the salt, so the server can decrypt and hash it again. */
    public static String encryptPassword(String password, String salt) {
        return encrypt(password, salt);
    }

    public static String encryptField(String value, String key) {
        return encrypt(value, key);
    }

    /** AES with a key made from the MD5 of the given salt. */
    public static String encrypt(String value, String salt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("MD5", salt), "AES"));
            return toHex(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
