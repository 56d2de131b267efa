/*
 * Two-way AES conversion in ECB mode with PKCS5 padding under a fixed key. encrypt turns UTF-8
 * bytes into Base64 ciphertext, and decrypt runs the same steps in reverse. Both go through apply,
 * which builds a new cipher in the requested mode. Cipher errors, such as bad padding on data made
 * with another key, are wrapped as IllegalStateException; malformed Base64 in decrypt throws
 * IllegalArgumentException.
 */
package hr.taltalix.common.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Kriptira lozinku vlasnika PostgreSQL baze (AES, Base64 tekst) i dekriptira je.
 */
public final class PostgresHashEncrypterDecrypter {

    private static final SecretKeySpec KEY = new SecretKeySpec("pos-postgres-key".getBytes(StandardCharsets.UTF_8), "AES");

    private PostgresHashEncrypterDecrypter() {
    }

    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(apply(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text) {
        return new String(apply(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] apply(int mode, byte[] input) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
