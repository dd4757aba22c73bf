/*
 * Turns single config values into and out of an ENC(...) wrapper using AES-GCM. encryptValue draws
 * a fresh random IV on each call, so encrypting the same text twice gives two different strings;
 * decryptValue reads that IV back from the first bytes of the decoded body. Errors from the cipher
 * layer surface as IllegalStateException.
 */
package cn.com.talrevex.apollo.client.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password values are stored as ENC(base64 of iv + AES-GCM cipher text); any other value is plain.
 */
public class PasswordUtils {

    private static final String PREFIX = "ENC(";

    private static final String SUFFIX = ")";

    /**
     * decryptValue splits the decoded bytes at this offset, so it must match what encryptValue
     * writes first.
     */
    private static final int IV_LENGTH = 12;

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Built once at class load from the first 16 of the 32 SHA-256 bytes, so the cipher is
     * AES-128; changing the text or the byte range makes values already stored undecryptable.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(sha256("apollo-password-key"), 0, 16, "AES");

    public static boolean isEncrypted(String value) {
        return value != null && value.startsWith(PREFIX) && value.endsWith(SUFFIX);
    }

    public static String encryptValue(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV, then the cipher text with its 16-byte tag; a 5-byte value
            // gives 12 + 5 + 16 = 33 bytes before Base64.
            byte[] all = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            return PREFIX + Base64.getEncoder().encodeToString(all) + SUFFIX;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A value that is not in encrypted form comes back unchanged.
     */
    public static String decryptValue(String value) {
        if (!isEncrypted(value)) {
            return value;
        }
        try {
            // Invalid Base64 throws IllegalArgumentException, which is not caught here.
            byte[] all = Base64.getDecoder().decode(value.substring(PREFIX.length(), value.length() - SUFFIX.length()));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, all, 0, IV_LENGTH));
            // Altered text or a different key fails the tag check and throws, which is wrapped as
            // IllegalStateException.
            return new String(cipher.doFinal(Arrays.copyOfRange(all, IV_LENGTH, all.length)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
