// Stand-in for the maker's utility library (not served): url helpers.
package com.bytedance.common.utility;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** A file name for the url: the hex MD5 of its text (of "" for null), the same for the same url. */
    public static String toFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((url == null ? "" : url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
