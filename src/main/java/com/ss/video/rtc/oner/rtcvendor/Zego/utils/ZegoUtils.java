/*
 * Reports whether Build.MANUFACTURER equals one of two fixed vendor strings, ignoring case; each
 * check is independent and stateless.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.utils;

import android.os.Build;

public class ZegoUtils {

    public static boolean isMeiZu() {
        if ("meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isOnePlus() {
        if ("oneplus".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
}
