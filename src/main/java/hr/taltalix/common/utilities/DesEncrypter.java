/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding under a fixed key, encrypting the
 * input's UTF-8 bytes and returning the ciphertext as Base64 text. Any GeneralSecurityException is
 * rethrown unchecked as IllegalStateException.
 */
package hr.taltalix.common.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Kriptira lozinku alternativne veze (DES, Base64 tekst) koju POS aplikacija dekriptira.
 */
public class DesEncrypter {

    private static final SecretKeySpec KEY = new SecretKeySpec("posdeskl".getBytes(StandardCharsets.UTF_8), "DES");

    public String encrypt(String text) {
        try {
            final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
