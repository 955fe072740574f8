/*
 * Extends the engine API with room creation, where each createRtcRoom overload returns an RtcRoom,
 * and adds a static enableLogSdk taking a primitive flag.
 */
package com.ss.video.rtc.oner;

public abstract class OnerMultiEngine extends OnerEngine {
    public static void enableLogSdk(boolean enable) {
        NativeFunctions.nativeEnableLogSdk(enable);
    }
    @Override
    public abstract void setLogExtraInfo(String logExtra);

    public abstract RtcRoom createRtcRoom(String rid, String uid, String token);

    public abstract RtcRoom createRtcRoom(String roomId, String rtcJoinId, String token, String server);

}
