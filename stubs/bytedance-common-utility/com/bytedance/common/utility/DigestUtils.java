// Stand-in for the maker's utility library (not served): MD5 digests.
package com.bytedance.common.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class DigestUtils {
    private DigestUtils() {
    }

    /** The file's MD5 as lower-case hex, or null when it cannot be read. */
    public static String md5Hex(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The string's (UTF-8) MD5 as lower-case hex, or null for null. */
    public static String md5Hex(String text) {
        return text == null ? null : hashHex(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The bytes' MD5 as lower-case hex, or null for null bytes. */
    public static String hashHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
