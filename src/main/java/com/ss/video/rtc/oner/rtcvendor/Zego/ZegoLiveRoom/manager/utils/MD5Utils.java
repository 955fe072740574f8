/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters. Empty or
 * null input returns an empty string, and so does a missing MD5 provider.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */

public final class MD5Utils {

    public static String md5(final String value) {

        if (TextUtils.isEmpty(value))
            return "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(value.getBytes());
            StringBuilder buffer = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a signed byte such as -1 into 255, and the padding below prints
                // 0x0a as "0a", so every byte gives two hex digits.
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1)
                    hexString = "0" + hexString;
                buffer.append(hexString);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";

    }
}
