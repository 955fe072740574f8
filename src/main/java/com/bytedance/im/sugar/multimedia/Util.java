package com.bytedance.im.sugar.multimedia;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the multimedia sugar.
 */
public final class Util {

    private Util() {
    }

    /** The MD5 of the file's bytes as 32 lowercase hex digits; null when it cannot be read. */
    public static String fileToMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
