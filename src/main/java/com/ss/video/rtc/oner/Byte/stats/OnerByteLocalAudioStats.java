/*
 * Converts the engine's local audio stats callback object into an Oner LocalAudioStats, passing
 * loss rate, send bitrate and interval.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.stats.LocalAudioStats;

public class OnerByteLocalAudioStats {
    public static LocalAudioStats getLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats rawStats){
        return  new LocalAudioStats(rawStats.audioLossRate,rawStats.sendKBitrate,rawStats.statsInterval);
    }
}
