/*
 * Converts the engine's remote video stats for one user into an Oner RemoteVideoStats, passing
 * twelve fields positionally, so the argument order here must match that constructor's parameter
 * order.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;

public class OnerByteRemoteVideoStats {
    public static RemoteVideoStats getRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats rawStats) {

        return new RemoteVideoStats(rawStats.uid, rawStats.width, rawStats.height, rawStats.videoLossRate, rawStats.receivedKBitrate, rawStats.decoderOutputFrameRate,
                rawStats.rendererOutputFrameRate, rawStats.stallCount, rawStats.stallDuration, rawStats.statsInterval, rawStats.e2eDelay, rawStats.isScreen);
    }
}
