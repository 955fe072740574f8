/*
 * Lists the provider names that are accepted and checks a name against them.
 */
package com.ss.video.rtc.oner.engine;

/**
 * The vendor names RtcEngineFactory builds engines for.
 */
public class RtcProvider {
    public static final String BYTE = "byte";
    public static final String AGORA = "agora";
    public static final String ZEGO = "zego";

    public static boolean isValidProvider(String provider) {
        // The match is exact and case-sensitive, and null gives false.
        return BYTE.equals(provider) || AGORA.equals(provider) || ZEGO.equals(provider);
    }
}
