/*
 * Encrypts strings with AES under a key built into the class and wraps the result as Base64, and
 * reverses both steps to decode. Both directions build a fresh cipher on each call with the same
 * transformation and key bytes. Failures are printed and swallowed: the private helpers return
 * null, and decode turns that into an empty string.
 */
package com.zaltatro.cast.linkcommon.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    private static final String keyBytes = "PLACEHOLDER_KEY_";
    static final String algorithmStr = "AES/ECB/PKCS5Padding";

    /**
     * The output uses NO_WRAP, so it has no line breaks, and decode expects the same flag.
     */
    public static String encode(String str) {
        return Base64.encodeToString(encrypt(str, keyBytes), Base64.NO_WRAP);
    }

    /**
     * The key string's bytes come from the platform default charset; the AES key must be 16, 24 or
     * 32 bytes, or cipher init throws and the caller returns null.
     */
    private static byte[] getKey(String secretKey) {
        if (secretKey != null) {
            return secretKey.getBytes();
        } else { // usually secretKey is not NULL.
            return new byte[24];
        }
    }

    public static String decode(String encode) {
        byte[] encodeBytes = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught here; a null
            // argument is not caught.
            encodeBytes = decrypt(Base64.decode(encode.getBytes(), Base64.NO_WRAP), keyBytes);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return encodeBytes == null ? "" : new String(encodeBytes);
    }

    private static byte[] decrypt(byte[] input, String secretKey) {
        try {
            byte[] key = getKey(secretKey);
            SecretKey secKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(algorithmStr);
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            return cipher.doFinal(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private static byte[] encrypt(String src, String secretKey) {
        try {
            byte[] key = getKey(secretKey);
            SecretKey secKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(algorithmStr);
            // The plaintext is encoded as UTF-8 before encryption.
            byte[] input = src.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, secKey);
            return cipher.doFinal(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
