/*
 * Decrypts AES-GCM data laid out as a 12-byte nonce followed by the ciphertext, with the key
 * passed as a hex string. The hex form decodes the key, splits off the nonce and calls the
 * byte-array form, which inits the cipher with mode 2 (Cipher.DECRYPT_MODE) and returns what
 * doFinal produces.
 */
package com.bytedance.im.sugar.multimedia;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecrypUtil {
    private static final int NONCE_SIZE = 12;//has sense only for AESGCM nonce 12 bytes long;

    //convert Hex String to Byte Array
    private static final byte[] toByte(String encrypted) {
        // Two hex digits make one byte, e.g. "0aff" gives {10, -1}; an odd last digit is ignored.
        byte[] bs = new byte[encrypted.length() / 2];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return bs;
    }

    public static final byte[] decrypt(byte[] encrypted, String tKey) throws Exception {
        // change tKey to byte array
        byte[] tKeyArray = toByte(tKey);

        byte[] realEncrypted = Arrays.copyOfRange(encrypted, NONCE_SIZE, encrypted.length);
        byte[] nonce = Arrays.copyOfRange(encrypted, 0, NONCE_SIZE);

        return decrypt(nonce, tKeyArray, realEncrypted);
    }

    public static final byte[] decrypt(byte[] nonce, byte[] tKey, byte[] encrypted) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(nonce);//keep nonce in encryptedbyte[]
        SecretKeySpec skey = new SecretKeySpec(tKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(2, skey, iv);
        return cipher.doFinal(encrypted);
    }
}
