/*
 * Returns the lowercase hexadecimal MD5 of a string's UTF-8 bytes, 32 characters long.
 */
package com.alvabex.xg_base_video_player.support;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    public static String toMd5Hex(String s) throws NoSuchAlgorithmException {
        byte[] data = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte datum : data) {
            // OR-ing in 0x100 forces three hex digits, so the substring keeps a leading zero: byte
            // 0x0A gives "10a" and then "0a".
            sb.append(Integer.toHexString((datum & 0xFF) | 0x100).substring(1,3));
        }
        return sb.toString();
    }
}
