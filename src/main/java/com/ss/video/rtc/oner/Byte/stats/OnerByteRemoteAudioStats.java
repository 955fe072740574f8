/*
 * Builds an Oner RemoteAudioStats from the engine's per-user remote audio stats, passing seven
 * fields in constructor order; a null argument throws NullPointerException.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;

public class OnerByteRemoteAudioStats {
    public static RemoteAudioStats getRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats rawStats) {
        return new RemoteAudioStats(rawStats.uid, rawStats.audioLossRate, rawStats.receivedKBitrate, rawStats.stallCount, rawStats.stallDuration,
                rawStats.e2eDelay, rawStats.statsInterval);
    }
}
