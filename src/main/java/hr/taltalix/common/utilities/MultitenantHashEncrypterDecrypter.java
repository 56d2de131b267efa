/*
 * Static AES encryption in ECB mode with PKCS5 padding under a fixed key: the text's UTF-8 bytes
 * are encrypted and returned as Base64. Each call creates its own Cipher, so calls share no
 * mutable cipher state. A GeneralSecurityException becomes an IllegalStateException.
 */
package hr.taltalix.common.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Kriptira podatke multitenant veze (AES, Base64 tekst) koje POS aplikacija dekriptira.
 */
public final class MultitenantHashEncrypterDecrypter {

    private static final SecretKeySpec KEY = new SecretKeySpec("pos-multitenant!".getBytes(StandardCharsets.UTF_8), "AES");

    private MultitenantHashEncrypterDecrypter() {
    }

    public static String encrypt(String text) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
