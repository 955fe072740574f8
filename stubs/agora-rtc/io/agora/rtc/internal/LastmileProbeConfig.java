package io.agora.rtc.internal;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
