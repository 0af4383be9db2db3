package com.wellarix.ifbrowser;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps an AES key and encrypts and decrypts short texts with it: the stored passcodes and the
 * file names inside the gallery's backup zips. The same text and key always give the same cipher
 * text (fixed zero IV), so an encrypted name can be looked up again. Cipher text is URL-safe
 * Base64, usable as a file or zip entry name.
 */
public final class CipherHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final SecretKeySpec key;
    private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

    private CipherHelper(byte[] keyBytes) {
        this.key = new SecretKeySpec(keyBytes.clone(), "AES");
    }

    /** A helper for the given AES key (16, 24 or 32 bytes). */
    public static CipherHelper forKey(byte[] keyBytes) {
        return new CipherHelper(keyBytes);
    }

    /** Encrypts the text; throws IllegalStateException if the cipher cannot be used. */
    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /**
     * Decrypts a text made by encrypt; throws IllegalArgumentException if it is not one (wrong
     * key, not cipher text).
     */
    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, this.key, this.iv);
            byte[] out = cipher.doFinal(Base64.decode(encrypted, FLAGS));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not a text encrypted with this key", e);
        }
    }
}
