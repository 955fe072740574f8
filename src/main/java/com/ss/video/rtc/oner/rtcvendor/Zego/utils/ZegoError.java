/*
 * Looks up a fixed English description for an integer error code in a lazily filled static map.
 * getErrorDescription fills the map before each lookup and returns null for any code that has no
 * entry.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.utils;

import java.util.HashMap;

public class ZegoError {
    private static HashMap<Integer, String> ZegoErrorMap = null;

    public static String getErrorDescription(int code) {
        initZegoMap();
        return ZegoErrorMap.get(code);
    }

    /**
     * Inserts entries only when the map is null or empty, so later lookups skip re-insertion; the
     * initial capacity of 20 matches the 20 entries put below.
     */
    private static void initZegoMap() {
        if (ZegoErrorMap == null) {
            ZegoErrorMap = new HashMap<>(20);
        } else if (!ZegoErrorMap.isEmpty()) {
            return;
        }

        ZegoErrorMap.put(1, "General mistakes");
        ZegoErrorMap.put(2, "The API called an invalid parameter.");
        ZegoErrorMap.put(3, "SDK initialization failed");
        ZegoErrorMap.put(4, "This operation is not supported in the " +
                "current state of the SDK");
        ZegoErrorMap.put(10, "SDK API call timeout");
        ZegoErrorMap.put(17, "Join channel rejected");
        ZegoErrorMap.put(18, "Failed to leave channel");
        ZegoErrorMap.put(19, "Invalid camera parameters");
        ZegoErrorMap.put(20, "Invalid audio sampling rate");
        ZegoErrorMap.put(21, "Invalid number of audio channels");
        ZegoErrorMap.put(22, "Invalid audio data");
        ZegoErrorMap.put(23, "The number of playback cycles is 0 or less than - 1");
        ZegoErrorMap.put(24, "Local video mirror error");
        ZegoErrorMap.put(25, "Login parameter error");
        ZegoErrorMap.put(26, "Configuration parameter error");
        ZegoErrorMap.put(27, "Local reverb error");
        ZegoErrorMap.put(28, "Publishing confluence URL error");
        ZegoErrorMap.put(29, "Publish stream failure error");
        ZegoErrorMap.put(30, "Confluence parameter error");
        ZegoErrorMap.put(110, "Invalid token generated");
    }

}
